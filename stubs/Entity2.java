import java.util.Set;

/** Stand-in for the client's player entity: pitch, yaw, model parts and hidden slots. */
public class Entity2 extends RenderContext implements EntityWithSlots {
    public float pitch;
    public float yaw;
    public float headPitch;
    public ModelParts parts = new ModelParts();
    public Set<?> hiddenSlots;

    @Override
    public void setHiddenSlots(Set<?> slots) {
        this.hiddenSlots = slots;
    }
}
