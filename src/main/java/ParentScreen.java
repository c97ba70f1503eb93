/**
 * A screen that takes the player chosen on a prompt opened over it.
 */
public interface ParentScreen {
    /**
     * Receives the chosen player; EntryListScreen keeps it only to draw the name line.
     */
    void setPlayer(PlayerInfo player);
}
