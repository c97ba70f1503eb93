/*
 * Supplies a model by reading the whole file on every load and passing its bytes to the listener
 * under the given name. A read failure is rethrown as UncheckedIOException, so load keeps the
 * interface's signature without checked exceptions.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A model read from its file.
 */
public class FileModel implements ModelSource {
    private final Path path;
    private final String name;

    public FileModel(Path path, String name) {
        this.path = path;
        this.name = name;
    }

    @Override
    public void load(float nextFrame, ModelListener listener) {
        try {
            // Reads on the calling thread each time, with no caching, and calls the listener only
            // after the whole read succeeds.
            listener.onModelLoaded(name, Files.readAllBytes(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public ModelSource resolve() {
        return this;
    }
}
