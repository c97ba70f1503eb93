/**
 * A component filled with the shared background color that reports itself interactive.
 */
public class BackgroundPanel extends BaseComponent {
    public int getBackgroundColor() {
        return DrawUtils.backgroundColor;
    }

    public boolean isInteractive() {
        return true;
    }
}
