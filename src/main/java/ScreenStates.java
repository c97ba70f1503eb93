/**
 * Shared phase objects, compared by identity. current is mutable and starts as its own fresh
 * phase, distinct from EXCLUDED and FAVORITES.
 */
public final class ScreenStates {
    public static final ScreenState EXCLUDED = new ScreenState();
    public static final ScreenState FAVORITES = new ScreenState();
    /** The phase shown now. */
    public static ScreenState current = new ScreenState();

    private ScreenStates() {
    }
}
