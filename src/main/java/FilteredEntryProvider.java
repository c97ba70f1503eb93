/*
 * Builds the panels for entries in the shared data store. createPanels copies the entries, and
 * applyFilters prunes the copy by visibility, session settings and search query. sortEntries then
 * orders it, and createEntry wraps each entry in a BindingEntry whose action dispatches the
 * entry's key. accepts returns false for every record.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FilteredEntryProvider implements Searchable<Entry> {
    private final AccountSession session;
    private final ApiClient config = ApiClient.instance;

    @Override
    public boolean accepts(EntryRecord entryRecord) {
        return false;
    }

    @Override
    public AbstractEntry createEntry(Entry x, EntryFactory factory) {
        BindingEntry entry = new BindingEntry(x, session, factory.build(x));
        entry.setAction(() -> {
            // The holder is looked up when the action runs, not when the entry is built, so the
            // bus current at click time receives the key.
            Dispatcher holder = ClientContext.get().holder;
            holder.getBus().dispatch(x.key, holder);
        });
        return entry;
    }

    public Set<UUID> getExcludedIds() {
        return session.getSettings().getIds(ScreenStates.EXCLUDED);
    }

    public void applyFilters(List<Entry> list, String query) {
        list.removeIf(x -> !x.visible);

        if (session.getSettings().isHideEmpty()) {
            // Only entries with a positive count survive, so an entry with count 0 is dropped.
            list.removeIf(x -> x.count <= 0);
        }

        if (session.getSettings().isOnlyExcluded()) {
            Set<UUID> set = getExcludedIds();
            list.removeIf(x -> !set.contains(x.id));
        }

        // An empty query keeps every entry. Otherwise an entry stays if any of its search words
        // starts with the query, case-sensitively: query "ab" keeps word "abc" but not "xab" or
        // "Abc".
        if (!query.isEmpty()) {
            list.removeIf(x -> {
                for (String word : getSearchWords(x)) {
                    if (word.startsWith(query)) return false;
                }
                return true;
            });
        }
    }

    public void sortEntries(List<Entry> list, SortMode mode) {
        int displayMode = session.getSettings().getDisplayMode();
        // A mode other than EXPENSIVE or CHEAP leaves the order as filtered.
        switch (mode) {
            case EXPENSIVE -> list.sort(Collections.reverseOrder(Comparator.comparing(x -> x.getScore(displayMode))));
            case CHEAP -> list.sort(Comparator.comparing(x -> x.getScore(displayMode)));
        }
        // List.sort is stable, so each later sort keeps the earlier order among ties. The result
        // is pinned entries first, then excluded ones, then score order. Reversing the Boolean
        // comparison puts true before false.
        Set<UUID> set = getExcludedIds();
        list.sort(Collections.reverseOrder(Comparator.comparing(x -> set.contains(x.id))));
        list.sort(Collections.reverseOrder(Comparator.comparing(x -> ApiClient.instance.pinnedIds.contains(x.id))));
    }

    @Override
    public List<BaseComponent> createPanels(EntryFactory factory, EntryRecord entryRecord, String query, SortMode mode) {
        // The copy lets the filters remove elements without touching the store's map.
        List<Entry> list = new ArrayList<>(config.dataStore.getEntries().values());

        applyFilters(list, query);
        sortEntries(list, mode);

        List<BaseComponent> panels = new ArrayList<>();
        for (Entry x : list) {
            panels.add(createEntry(x, factory));
        }
        return panels;
    }

    public FilteredEntryProvider(AccountSession session) {
        this.session = session;
    }
}
