/*
 * Collects one typed line and hands it to the subclass on Enter; the subclass decides what the
 * text means and can respond with setCooldown, showError or close. Typing or deleting a character
 * clears the error mark. The screen open when this one was built is kept for close.
 */
import org.lwjgl.input.Keyboard;

/**
 * A screen that asks for one line of text. Enter hands a non-empty text to lookupPlayer unless the
 * cooldown runs; Backspace deletes.
 */
public abstract class TextPromptScreen extends BaseComponent {
    private final String title;
    /**
     * Captured at construction, so the prompt must be built while the screen to return to is open.
     */
    private final BaseComponent previous = ClientContext.get().screen;
    private String text = "";
    private long cooldownUntil;
    private boolean failed;

    protected TextPromptScreen(String title) {
        this.title = title;
    }

    protected abstract void lookupPlayer(String text);

    public abstract void drawGiftHint(int x, int y);

    public void setCooldown(int millis) {
        // Sets an absolute deadline: setCooldown(1000) at time T blocks Enter until T + 1000, and
        // zero or a negative value blocks nothing.
        cooldownUntil = System.currentTimeMillis() + millis;
    }

    /**
     * The text is drawn as failed until it changes.
     */
    public void showError() {
        failed = true;
    }

    /**
     * Shows the screen that was open before this one.
     */
    public void close() {
        ClientContext.get().openScreen(previous);
    }

    @Override
    public void keyTyped(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_RETURN) {
            // An empty text or a running cooldown makes Enter do nothing, with no message.
            if (!text.isEmpty() && System.currentTimeMillis() >= cooldownUntil) {
                lookupPlayer(text);
            }
        } else if (keyCode == Keyboard.KEY_BACK) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
                failed = false;
            }
        } else if (typedChar >= ' ') {
            text += typedChar;
            failed = false;
        }
    }

    @Override
    public void render(int x, int y, int width, int height, RenderContext2 context) {
        super.render(x, y, width, height, context);
        TextRenderer renderer = ClientContext.get().textRenderer;
        renderer.drawText(title, x + 7, y, -1);
        // The color code is added only to the drawn copy, never to the stored text.
        renderer.drawText(failed ? ChatFormat.RED + text : text, x + 7, y + 60, -1);
        drawGiftHint(x, y);
    }
}
