/**
 * Where a model comes from; load hands a loaded model to the listener.
 */
public interface ModelSource {
    /**
     * Of the sources shown, FileModel calls the listener before returning and EmptyModel never
     * calls it.
     */
    void load(float nextFrame, ModelListener listener);

    /**
     * Both implementations shown return themselves.
     */
    ModelSource resolve();
}
