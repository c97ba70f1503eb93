/** Stand-in for the client's signal that a component used up an event. */
public final class EventConsumed extends RuntimeException {
    public static final EventConsumed INSTANCE = new EventConsumed();

    private EventConsumed() {
        super(null, null, false, false);
    }
}
