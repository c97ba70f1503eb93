import java.util.ArrayList;
import java.util.List;

/** Stand-in for the client's font: 6 units a character, draws nothing and keeps each string drawn. */
public class FontRenderer {
    public final int lineHeight = 9;
    public final List<String> drawn = new ArrayList<>();

    public int getStringWidth(String text) {
        return text.length() * 6;
    }

    public void drawString(String text, int x, int y, int color) {
        drawn.add(text);
    }

    public void drawStringWithShadow(String text, float x, float y, int color) {
        drawn.add(text);
    }
}
