/**
 * A user as the server lists it; lastSeen is in epoch milliseconds.
 */
public class BasicUser extends AccountData {
    public boolean hidden;
    public long lastSeen;
    /**
     * May be null; the placement test then shows the user list falling back to a record named
     * after the user.
     */
    public Placement placement;
    public int tier;
    public boolean featured;
    public boolean friend;
    public boolean invited;
    public boolean exempt;

    public int getTier() {
        return tier;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isInvited() {
        return invited;
    }

    public boolean isExempt() {
        return exempt;
    }

    public boolean hasLimit() {
        // Reads the limit inherited from AccountData, so zero or a negative value counts as no
        // limit.
        return limit > 0;
    }
}
