/*
 * Keeps one shared client-side object holding the server data store, a held count per id and the
 * pinned ids. Its lookups read only the local store. findPlayer scans the members in order and
 * returns a future that has already completed or already failed, so callers handle both results
 * through one future chain.
 */
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * The mod's view of the server: its data, how many of each id the player holds, and the pinned ids.
 */
public class ApiClient {
    public static final ApiClient instance = new ApiClient();

    public final DataStore dataStore = new DataStore();
    public final Object2IntOpenHashMap<UUID> counts = new Object2IntOpenHashMap<>();
    public final Set<UUID> pinnedIds = new HashSet<>();

    /**
     * The id of the known player with that name; the future fails when there is none.
     */
    public CompletableFuture<UUID> findPlayer(String name) {
        for (BasicUser user : dataStore.getMembers().values()) {
            // The match is exact and case-sensitive, and the first hit in the store's insertion
            // order wins, so duplicate names resolve to the earliest member added.
            if (name.equals(user.name)) {
                return CompletableFuture.completedFuture(user.id);
            }
        }
        return CompletableFuture.failedFuture(new NoSuchElementException("Unknown player " + name));
    }

    public BasicUser fetchProfile(UUID id) {
        // Returns null for an id the store does not hold.
        return dataStore.getMembers().get(id);
    }

    /**
     * Adds the ids that belong with the given id, as the server's groups list them.
     */
    public void collectMembers(Set<UUID> set, BasicUser profile, UUID id) {
        // Groups are keyed by the id's toString form. An id with no group leaves the set
        // unchanged, and ids already present stay single because the target is a Set.
        set.addAll(dataStore.getGroups().getOrDefault(id.toString(), Collections.emptyList()));
    }
}
