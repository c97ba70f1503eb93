import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client's GL state calls: nothing is drawn; each rotation is kept as
 * {angle, x, y, z} so a run can read the angles a frame used.
 */
public final class GlState {
    public static final List<float[]> rotations = new ArrayList<>();

    public static void pushMatrix() {
    }

    public static void popMatrix() {
    }

    public static void translate(float x, float y, float z) {
    }

    public static void translate(double x, double y, double z) {
    }

    public static void rotate(float angle, float x, float y, float z) {
        rotations.add(new float[] {angle, x, y, z});
    }

    public static void scale(float x, float y, float z) {
    }

    public static void enableDepth() {
    }

    public static void enableAlpha() {
    }

    public static void disableAlpha() {
    }

    public static void disableLighting() {
    }
}
