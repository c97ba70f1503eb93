import java.util.Set;

/** Stand-in for the client's entity with equipment slots that can be hidden. */
public interface EntityWithSlots {
    void setHiddenSlots(Set<?> slots);
}
