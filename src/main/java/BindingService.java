/*
 * Keeps one shared in-memory map from entry id to key code. bind writes it, and getBoundKey reads
 * it and turns the code into a display name through LWJGL's Keyboard. A later bind for the same id
 * replaces the earlier key.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.lwjgl.input.Keyboard;

/**
 * The key bound to each entry id.
 */
public class BindingService {
    public static final BindingService instance = new BindingService();
    private final Map<UUID, Integer> keys = new HashMap<>();

    /**
     * Binds the key code to the id; null clears the binding.
     */
    public void bind(UUID id, Integer keyCode) {
        if (keyCode == null) {
            keys.remove(id);
        } else {
            keys.put(id, keyCode);
        }
    }

    /**
     * The bound key's name, or null when unbound.
     */
    public String getBoundKey(UUID id) {
        Integer keyCode = keys.get(id);
        // The name comes from LWJGL's key table, so KEY_A gives "A", as the capture test expects.
        return keyCode == null ? null : Keyboard.getKeyName(keyCode);
    }
}
