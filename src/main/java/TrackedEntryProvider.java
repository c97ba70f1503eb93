/*
 * Turns the members listed under the session state's active records into panels. Disabled or
 * archived records are skipped. Each member id is resolved through the state's member map and
 * checked for visibility and the keep rule. A LinkedHashSet drops repeats in first-seen order
 * before one panel is built per member.
 */
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TrackedEntryProvider extends UserListProvider {
    public TrackedEntryProvider(AccountSession session) {
        super(session);
    }

    @Override
    public boolean accepts(EntryRecord entryRecord) {
        // This provider never accepts a record.
        return false;
    }

    @Override
    public List<BaseComponent> createPanels(EntryFactory factory, EntryRecord entryRecord, String query, SortMode mode) {
        Map<UUID, BasicUser> map = state.getMembers();
        Set<BasicUser> members = new LinkedHashSet<>();

        for (EntryRecord record : state.records.values()) {
            if (record.isDisabled() || record.isArchived()) continue;

            // A member listed under several records is added once, at its first record.
            for (UUID uuid : getEntryIds(record)) {
                BasicUser member = map.get(uuid);
                if (!isVisible(member)) continue;
                // Because && binds tighter than ||, a favorite is always skipped. Any other member
                // is kept if at least one of these holds: friend, invited, positive count, limited
                // and not exempt, or pinned. For example, a non-friend with count 0 and no limit
                // is skipped unless pinned.
                if (getFavoriteIds().contains(member.getId()) ||
                        !member.isFriend() &&
                        !member.isInvited() &&
                        ApiClient.instance.counts.getInt(member.getId()) <= 0 &&
                        (!member.hasLimit() || member.isExempt()) &&
                        !ApiClient.instance.pinnedIds.contains(member.getId())) continue;
                members.add(member);
            }
        }

        List<BaseComponent> panels = new ArrayList<>();
        for (BasicUser member : members) {
            panels.add(createEntry(member, factory));
        }
        return panels;
    }
}
