/*
 * Holds helpers for I/O work. supplyAsync runs a supplier that may throw IOException on the common
 * fork-join pool and turns that failure into an exceptionally completed future. copy moves every
 * byte across and always closes the input while leaving the output open.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

public final class Futures {
    private Futures() {
    }

    public interface IOSupplier<T> {
        T get() throws IOException;
    }

    /**
     * Runs the supplier in the background; the future fails when it throws.
     */
    public static <T> CompletableFuture<T> supplyAsync(IOSupplier<T> supplier) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // The IOException is wrapped in UncheckedIOException, and the future then
                // completes exceptionally with a CompletionException holding it.
                return supplier.get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /**
     * Copies all bytes, then closes the input.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // The input closes even when transferTo throws; the output is neither flushed nor closed
        // here.
        try (in) {
            in.transferTo(out);
        }
    }
}
