/*
 * Holds server-filled data in mutable collections, exposed as public fields or through getters
 * that return the live maps, so callers that change what they get change the store. Records,
 * entries and members keep insertion order, which sets the order lists see before any sort. Groups
 * map a string key to a list of ids.
 */
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Data the server fills: records by name, entries and members by id, the ids listed under each
 * record, stock, purchased and prioritized ids.
 */
public class DataStore {
    public final Map<String, EntryRecord> records = new LinkedHashMap<>();
    /**
     * Stock per id; ids not present read as the map's default return value.
     */
    public final Object2IntOpenHashMap<UUID> stock = new Object2IntOpenHashMap<>();
    public final Set<UUID> purchasedIds = new HashSet<>();
    /**
     * Read through isPrioritized; the user sort test shows a prioritized id moving to the front
     * only once favorites exist.
     */
    public final Set<UUID> prioritizedIds = new HashSet<>();
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    private final Map<UUID, BasicUser> members = new LinkedHashMap<>();
    private final Map<String, List<UUID>> groups = new HashMap<>();

    public Map<UUID, Entry> getEntries() {
        return entries;
    }

    public Map<UUID, BasicUser> getMembers() {
        return members;
    }

    public Map<String, List<UUID>> getGroups() {
        return groups;
    }

    public boolean isPrioritized(UUID id) {
        return prioritizedIds.contains(id);
    }
}
