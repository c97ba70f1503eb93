/*
 * Loads a model from a URL through an on-disk cache and hands later calls to whichever source it
 * has settled on. The first load call picks a cached file if one exists; otherwise it installs an
 * empty model and starts an asynchronous download. The download writes the cache file, checks its
 * MD5 against hash when one is given, and on success swaps in a file-backed model on the client
 * runner. Calls made once delegate is set forward to it, and resolve returns it.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class UrlModelSource implements ModelSource {

    public final String modelName;
    public final String url;
    /**
     * Compared with the lowercase hex from toHex using case-sensitive equals; null skips the
     * check.
     */
    public final String hash;
    /**
     * Null until the first load; that call sets it but does not forward to it, so only later calls
     * reach delegate.load.
     */
    public ModelSource delegate;


    @Override
    public void load(float nextFrame, ModelListener listener) {
        ModelSource delegate = this.delegate;
        if (delegate == null) {
            // the cached file is named after a UUID built from the model name and the URL
            String name = UUID.nameUUIDFromBytes((this.modelName + "||" + this.url).getBytes(StandardCharsets.UTF_8)).toString();
            Path file = CACHE_DIR.resolve(name);
            if (Files.isRegularFile(file)) {
                this.delegate = new FileModel(file, this.modelName);
            } else {
                this.delegate = EmptyModel.INSTANCE;
                Futures.supplyAsync(() -> {
                    ClientContext.logger.info("Downloading model: {}", name);
                    URLConnection connection = new URL(this.url).openConnection();
                    // Connect and read each time out after 5000 ms.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    return connection.getInputStream();
                }).thenApply((stream) -> {
                    ClientContext.logger.info("Download complete, saving to file");
                    try {
                        Files.createDirectories(file.getParent());
                        // CREATE with TRUNCATE_EXISTING overwrites whatever file is already at
                        // this path.
                        try (OutputStream out = Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            // The digest is updated as bytes pass through the copy, so it covers
                            // exactly what was written.
                            Futures.copy(new DigestInputStream(stream, md), out);
                            if (this.hash != null) {
                                String digest = toHex(md.digest());
                                if (!digest.equals(this.hash)) {
                                    Files.delete(file);
                                    // This exception is outside the catch below, which handles
                                    // only IOException and NoSuchAlgorithmException; it reaches
                                    // exceptionally, which logs it, and delegate stays the empty
                                    // model in this instance.
                                    throw new IllegalStateException("Hash mismatched for file " + file);
                                }
                            }
                            return file;
                        }
                    } catch (IOException | NoSuchAlgorithmException e) {
                        // A cut or timed-out copy leaves a partial file; deleting it keeps the next
                        // load from treating it as cached.
                        file.toFile().delete();
                        throw new IllegalStateException(e);
                    }
                }).thenAcceptAsync((f) -> {
                    this.delegate = new FileModel(f, this.modelName);
                }, ClientContext.getRunner()).exceptionally((t) -> {
                    ClientContext.logger.warn("Could not load model", t);
                    return null;
                });
            }
        } else {
            delegate.load(nextFrame, listener);
        }
    }

    @Override
    public ModelSource resolve() {
        // Before the first load this returns the source itself.
        return this.delegate == null ? this : this.delegate;
    }

    private static String toHex(byte[] bytes) {
        // Two hex characters per byte, so a 16-byte MD5 digest yields 32 characters.
        int length = bytes.length << 1;
        byte[] result = new byte[length];

        for(int i = 0; i < bytes.length; ++i) {
            // Masking with 255 maps a negative byte into 0..255; for example -1 becomes 255 and
            // yields "ff", and 0x3A yields "3a".
            int x = bytes[i] & 255;
            result[i << 1] = HEX_CHARS[x >>> 4];
            result[(i << 1) + 1] = HEX_CHARS[x & 15];
        }
        return new String(result, 0, length, StandardCharsets.UTF_8);
    }

    private static final byte[] HEX_CHARS = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    /**
     * Evaluated once at class initialization, so getRunner must already return a runner when the
     * class is first used.
     */
    private static final Path CACHE_DIR = ClientContext.getRunner().runDirectory.toPath().resolve("modelCache");


    public UrlModelSource(String url, String modelName, String hash) {
        this.url = url;
        this.modelName = modelName;
        this.hash = hash;
    }

}
