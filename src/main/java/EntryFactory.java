/*
 * Makes the container for each list item and tracks focus through the shared session. select
 * toggles the focused id, and load reports whether an id has focus. Both panel types receive the
 * factory so they can call these methods.
 */
import java.util.UUID;

/**
 * Builds the container of each list entry: a shop tile, or a price tile when the factory has a
 * price multiplier (gift prices). Selecting an id toggles the session's focus.
 */
public class EntryFactory {
    private final AccountSession session;
    /**
     * Null gives plain shop tiles; any value, even 1, makes every tile a price tile.
     */
    private final Float multiplier;

    public EntryFactory(AccountSession session) {
        this(session, null);
    }

    public EntryFactory(AccountSession session, Float multiplier) {
        this.session = session;
        this.multiplier = multiplier;
    }

    public BackgroundPanel build(AccountData item) {
        if (multiplier == null) {
            return new ShopItemPanel(session, item, this);
        }
        return new ShopCounterPanel(session, item, this, multiplier);
    }

    public void select(UUID id) {
        // Selecting the focused id again clears the focus, and any other id replaces it; a null id
        // throws on equals.
        session.setFocusId(id.equals(session.getFocusId()) ? null : id);
    }

    public boolean load(UUID id) {
        return id.equals(session.getFocusId());
    }
}
