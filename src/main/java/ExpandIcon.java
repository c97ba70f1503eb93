/*
 * Draws a small plus sign of two crossing bars that turns, a few degrees on each draw, toward one
 * of two angles, picked by a condition that is checked again on every draw.
 */
import java.util.function.BooleanSupplier;

// A plus sign that turns toward the on or off angle depending on the condition
public class ExpandIcon extends BaseComponent {
    private final BooleanSupplier condition;
    private int onAngle;
    private int offAngle;
    private float currentAngle;

    public ExpandIcon(BooleanSupplier condition, int onAngle, int offAngle) {
        this.condition = condition;
        this.onAngle = onAngle;
        this.offAngle = offAngle;
        // Starts already at the target angle, so the first draw shows no turning.
        this.currentAngle = isActive() ? onAngle : offAngle;
    }

    private boolean isActive() {
        return condition.getAsBoolean();
    }

    @Override
    public void draw(int x, int y, int width, int height, RenderContext2 context) {
        super.draw(x, y, width, height, context);
        GlState.pushMatrix();
        GlState.translate(x + width / 2f + 2.0f, y + height / 2f + 2.0f, 100.0f);
        float targetAngle = isActive() ? onAngle : offAngle;
        // Moves at most 5 degrees per draw and stops exactly on the target; going from 0 to 45
        // takes nine draws.
        if (targetAngle > currentAngle) {
            currentAngle = Math.min(targetAngle, currentAngle + 5.0f);
        } else if (targetAngle < currentAngle) {
            currentAngle = Math.max(targetAngle, currentAngle - 5.0f);
        }
        GlState.rotate(currentAngle, 0.0f, 0.0f, -1.0f);
        RenderUtil.drawRect(-3.5f, -0.5f, 7.0f, 1.0f, -1, 0);
        RenderUtil.drawRect(-0.5f, -3.5f, 1.0f, 7.0f, -1, 0);
        GlState.popMatrix();
    }
}
