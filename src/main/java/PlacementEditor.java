/*
 * Edits three vectors in place. render lays them out in rows 12 units apart, with value columns at
 * 70, 120 and 170, and onMouseScroll maps the mouse back onto the same grid to nudge one component
 * by one per wheel event. The screen open at construction is remembered so Escape can reopen it.
 */
import org.lwjgl.input.Keyboard;

/**
 * Edits a placement in place: position, rotation and scale in three rows of three values. The
 * mouse wheel over a value changes it by one; Escape goes back to the screen open before.
 */
public class PlacementEditor extends BaseComponent {
    private static final String[] ROWS = {"position", "rotation", "scale"};
    private final Vec3f[] values;
    /**
     * Captured at construction, not in show, so the editor must be built while the screen it
     * should return to is open.
     */
    private final BaseComponent previous = ClientContext.get().screen;

    public PlacementEditor(Vec3f position, Vec3f rotation, Vec3f scale) {
        this.values = new Vec3f[] {position, rotation, scale};
    }

    public void show() {
        ClientContext.get().openScreen(this);
    }

    @Override
    public void render(int x, int y, int width, int height, RenderContext2 context) {
        super.render(x, y, width, height, context);
        TextRenderer text = ClientContext.get().textRenderer;
        for (int row = 0; row < 3; row++) {
            Vec3f v = values[row];
            text.drawText(ROWS[row], x + 10, y + 10 + row * 12, -1);
            text.drawText(String.valueOf(v.x), x + 70, y + 10 + row * 12, -1);
            text.drawText(String.valueOf(v.y), x + 120, y + 10 + row * 12, -1);
            text.drawText(String.valueOf(v.z), x + 170, y + 10 + row * 12, -1);
        }
    }

    @Override
    public void onMouseScroll(int delta) {
        // Columns are 50 wide starting at x + 70, so a mouse 125 past x gives floorDiv(55, 50) =
        // 1, the y value. floorDiv keeps points left of 70 negative, so they are rejected below.
        int column = Math.floorDiv(mouseX - x - 70, 50);
        // Rows are 12 high starting at y + 10, so a mouse 24 past y gives floorDiv(14, 12) = 1,
        // the rotation row.
        int row = Math.floorDiv(mouseY - y - 10, 12);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return;
        }
        // Only the sign is used, so any positive delta adds exactly 1 and a zero delta changes
        // nothing.
        float step = Math.signum(delta);
        Vec3f v = values[row];
        if (column == 0) {
            v.x += step;
        } else if (column == 1) {
            v.y += step;
        } else {
            v.z += step;
        }
    }

    @Override
    public void keyTyped(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            ClientContext.get().openScreen(previous);
        }
    }
}
