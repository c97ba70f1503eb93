/*
 * Holds per-player client state for the list screens: the profile, the worn member ids, owned id
 * sets keyed by string, a one-frame tooltip slot and the focused id. Two nested holders sit beside
 * these: State, with per-phase linked ids and the player entity, and Settings, with per-phase id
 * sets and the list filter flags. The tooltip is a hand-off: panels store lines during render, and
 * the screen takes them once, which clears them. Missing keys for owned and linked ids read as a
 * shared empty set, while Settings creates and stores a set on first access.
 */
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The signed-in player: profile, the ids worn now, the focused id, the owned ids by key, the
 * per-phase state and the list settings.
 */
public class AccountSession {
    private final BasicUser profile = new BasicUser();
    private final Set<UUID> members = new HashSet<>();
    /**
     * loadOwned returns an immutable empty set for a missing key, so new ids must be added to a
     * set stored in this map, not to what loadOwned returns.
     */
    public final Map<String, Set<UUID>> owned = new HashMap<>();
    private final State state;
    private final Settings settings = new Settings();
    /**
     * Null when nothing is focused; EntryFactory.select toggles it between an id and null.
     */
    private UUID focusId;
    private List<String> tooltip;
    public int slotCount;

    public AccountSession(Entity2 entity) {
        this.state = new State(entity);
    }

    public BasicUser getProfile() {
        return profile;
    }

    public Set<UUID> getMembers() {
        return members;
    }

    public UUID getFocusId() {
        return focusId;
    }

    public void setFocusId(UUID focusId) {
        this.focusId = focusId;
    }

    /**
     * Keeps the tooltip of the entry under the mouse for the screen to show.
     */
    public void storeTooltip(UUID id, List<String> lines) {
        // The id is not kept. Only the last lines stored before takeTooltip survive, so among
        // several hovered panels the later one replaces the earlier.
        this.tooltip = lines;
    }

    /**
     * The tooltip stored since the last call, or null.
     */
    public List<String> takeTooltip() {
        List<String> lines = tooltip;
        // Clearing here makes a tooltip last one frame: if no panel stores again before the next
        // take, nothing is shown.
        tooltip = null;
        return lines;
    }

    public Set<UUID> loadOwned(String key) {
        return owned.getOrDefault(key, Collections.emptySet());
    }

    public int getSlotCount() {
        return slotCount;
    }

    public State getState() {
        return state;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class State {
        /**
         * Keys are ScreenState objects, which do not override equals, so lookups match by
         * identity. getLinkedIds gives an immutable empty set for a phase with no entry.
         */
        public final Map<ScreenState, Set<UUID>> linkedIds = new HashMap<>();
        private final Entity2 entity;

        State(Entity2 entity) {
            this.entity = entity;
        }

        public Set<UUID> getLinkedIds(ScreenState phase) {
            return linkedIds.getOrDefault(phase, Collections.emptySet());
        }

        public Entity2 getEntity() {
            return entity;
        }

        /**
         * Lowers the entry's link count by one, not below 0; the linked ids stay as they are.
         */
        public void unlink(Entry entry) {
            entry.linkCount = Math.max(0, entry.linkCount - 1);
        }
    }

    public static class Settings {
        private final Map<ScreenState, Set<UUID>> ids = new HashMap<>();
        public boolean hideEmpty;
        public boolean onlyExcluded;
        public boolean onlyFavorites;
        /**
         * Chooses which of each item's prices the list sorts by; the sort test switches it to 1
         * and sees the order change.
         */
        public int displayMode;

        public Set<UUID> getIds(ScreenState key) {
            // Unlike getLinkedIds, this creates and stores a mutable set on first access. Ids
            // added to the returned set are seen by later reads, as the tests do for EXCLUDED and
            // FAVORITES.
            return ids.computeIfAbsent(key, k -> new HashSet<>());
        }

        public boolean isHideEmpty() {
            return hideEmpty;
        }

        public boolean isOnlyExcluded() {
            return onlyExcluded;
        }

        public boolean isOnlyFavorites() {
            return onlyFavorites;
        }

        public int getDisplayMode() {
            return displayMode;
        }
    }
}
