/** Stand-in for the client's options: whether the developer overlay is on. */
public final class ClientOptions {
    public static boolean overlayEnabled;

    public static boolean isOverlayEnabled() {
        return overlayEnabled;
    }
}
