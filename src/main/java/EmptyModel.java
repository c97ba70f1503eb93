/**
 * No model yet: hands nothing.
 */
public final class EmptyModel implements ModelSource {
    public static final EmptyModel INSTANCE = new EmptyModel();

    private EmptyModel() {
    }

    @Override
    public void load(float nextFrame, ModelListener listener) {
    }

    @Override
    public ModelSource resolve() {
        // Returns the one shared instance, so Entry's default model resolves to itself.
        return this;
    }
}
