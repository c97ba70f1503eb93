/** Stand-in for the client's text colour codes. */
public final class ChatFormat {
    public static final String GRAY = "\u00a77";
    public static final String WHITE = "\u00a7f";
    public static final String RED = "\u00a7c";
}
