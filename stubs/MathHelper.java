/** Stand-in for the client's math helper. */
public final class MathHelper {
    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
