/**
 * Receives a loaded model's name and its full bytes from a ModelSource's load.
 */
public interface ModelListener {
    void onModelLoaded(String name, byte[] data);
}
