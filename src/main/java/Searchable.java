/*
 * Contract for a searchable category: it builds display panels from a record, query and sort mode,
 * decides whether it accepts a record, and wraps values into entries. By default it turns an
 * item's tags, name and description into lowercase search words.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public interface Searchable<T> {
    List<BaseComponent> createPanels(EntryFactory factory, EntryRecord record, String query, SortMode sortMode);

    boolean accepts(EntryRecord record);

    AbstractEntry createEntry(T value, EntryFactory factory);

    default List<String> getSearchWords(AccountData item) {
        ArrayList<String> result = new ArrayList<String>();
        if (item.getTags() != null) {
            for (String tag : item.getTags()) {
                // Tags may be null and are then skipped; each tag is split on single spaces, so
                // "Red Hat" gives "red" and "hat".
                result.addAll(Arrays.asList(tag.toLowerCase(Locale.ROOT).split(" ")));
            }
        }
        result.addAll(Arrays.asList(item.getName().toLowerCase(Locale.ROOT).split(" ")));
        result.addAll(Arrays.asList(item.getDescription().toLowerCase(Locale.ROOT).split(" ")));
        return result;
    }
}
