/**
 * A chosen player.
 */
public class PlayerInfo {
    /**
     * EntryListScreen reads it only to draw the player's name.
     */
    public final BasicUser profile;

    public PlayerInfo(BasicUser profile) {
        this.profile = profile;
    }
}
