/** Stand-in for the client's rectangle drawing: draws nothing. */
public final class RenderUtil {
    public static void drawRect(float x, float y, float width, float height, int color, int mode) {
    }
}
