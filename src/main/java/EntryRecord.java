/**
 * A named record of the server's data: ids are listed under it, and it may carry a placement.
 */
public class EntryRecord {
    /**
     * Matches the record's key in DataStore.records; the user list looks up a stored placement by
     * it.
     */
    public String id;
    public boolean disabled;
    public boolean archived;
    /**
     * Null until set. The tests show the user list filling it with the stored record's placement,
     * or with a new one at position x 0 when none is stored.
     */
    public Placement placement;

    public String getId() {
        return id;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isArchived() {
        return archived;
    }

    public Placement getPlacement() {
        return placement;
    }

    public void setPlacement(Placement placement) {
        this.placement = placement;
    }
}
