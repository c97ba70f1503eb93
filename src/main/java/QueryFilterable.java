/**
 * Contract for components that take a search query and expose a filter record.
 */
public interface QueryFilterable {
    void setQuery(String query);

    EntryRecord getFilter();
}
