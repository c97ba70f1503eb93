import java.util.ArrayList;
import java.util.List;

/** Stand-in for the client's text renderer: draws nothing and keeps each string drawn. */
public class TextRenderer {
    public final List<String> drawn = new ArrayList<>();

    public void drawText(String text, int x, int y, int color) {
        drawn.add(text);
    }

    public void drawTextInBox(String text, int x, int y, int width, int height, int color) {
        drawn.add(text);
    }

    public void drawTextAligned(String text, int x, int y, int width, int color) {
        drawn.add(text);
    }
}
