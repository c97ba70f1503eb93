import java.util.Set;

/**
 * Stand-in for the client's drawing helpers: colours, default model parts and mouse tests over
 * real rectangles. Drawing changes nothing; the entity preview keeps the ids and camera distance
 * it was last given, so a run can read what was worn.
 */
public final class DrawUtils {
    public static final int backgroundColor = argb(0, 0, 0, 160);
    public static final int previewBackground = argb(20, 20, 20, 160);
    public static final int highlightColor = argb(255, 255, 255, 60);
    public static final int hoverColor = argb(255, 255, 255, 30);
    public static final int frameColor = argb(255, 255, 255, 255);
    public static final ModelPart defaultHead = new ModelPart(null, 0, 0);
    public static final ModelPart defaultBody = new ModelPart(null, 16, 16);
    public static final ModelPart defaultArms = new ModelPart(null, 40, 16);
    public static Set<?> previewIds;
    public static float previewDistance;

    public static int argb(int red, int green, int blue, int alpha) {
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    public static boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height, float scale) {
        float mx = mouseX / scale;
        float my = mouseY / scale;
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    public static boolean isHovered(int mouseX, int mouseY, int x, int y, int width, int height, boolean hoverState) {
        return hoverState && isMouseOver(mouseX, mouseY, x, y, width, height, 1.0F);
    }

    public static void drawRect(float x, float y, float width, float height, int color, int mode) {
    }

    public static void drawPanel(int x, int y, int width, int height, int color, int radius) {
    }

    public static void drawFrame(int x, int y, int width, int height, int color) {
    }

    public static void drawArrow(int x, int y, float width, float height, int color, int direction) {
    }

    public static void drawEntityPreview(float tickLength, float cameraDistance, Set<?> ids, Object profile, Entity2 entity) {
        previewIds = ids;
        previewDistance = cameraDistance;
    }
}
