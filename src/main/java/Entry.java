/**
 * An item that can be linked and bound to a key, with the model it shows.
 */
public class Entry extends AccountData {
    /**
     * Lowered by AccountSession.State.unlink, never below 0.
     */
    public int linkCount;
    /**
     * Starts as the shared EmptyModel, so the field is not null unless reassigned.
     */
    public ModelSource model = EmptyModel.INSTANCE;
}
