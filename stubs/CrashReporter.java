import java.util.function.Consumer;

/** Stand-in for the client's crash reporter: the handler that failures are passed to, if any. */
public final class CrashReporter {
    public static Consumer<Throwable> handler;
}
