/**
 * Base of the animated cosmetic models: sets part rotations and reads an entity's animation phase
 * and limb motion.
 */
public abstract class AnimatedModel {
    public int textureWidth = 64;
    public int textureHeight = 32;

    /**
     * Sets the part's rest rotation, in degrees.
     */
    protected void attachPart(ModelPart part, float x, float y, float z) {
        // Converts to radians first, so 90 degrees is stored as about 1.5708; parts always hold
        // radians.
        animatePart(part, Math.toRadians(x), Math.toRadians(y), Math.toRadians(z));
    }

    /**
     * Sets the part's rotation, in radians.
     */
    protected void animatePart(ModelPart part, double x, double y, double z) {
        part.rotationX = (float) x;
        part.rotationY = (float) y;
        part.rotationZ = (float) z;
    }

    /**
     * The angle, 0 to 2 pi, that the clock plus a per-entity offset has reached in the period.
     */
    public static float getAnimationPhase(double periodMs, Entity entity) {
        // Adding the identity hash offsets each entity's cycle so entities do not animate in step.
        // With a 1000 ms period, a sum of 12250 gives time 250 and a phase of pi/2.
        double time = (System.currentTimeMillis() + System.identityHashCode(entity)) % periodMs;
        return (float) (Math.PI * 2.0 * time / periodMs);
    }

    /**
     * The creature's motion in its body frame, {forward, up, sideways}, times the scale.
     */
    public double[] getLimbMotion(Creature creature, double scale) {
        // Rotates world X/Z motion by the body yaw. At yaw 0, forward is motionZ and sideways is
        // motionX. At yaw 90, sin is 1 and cos is 0, so forward becomes -motionX and sideways
        // becomes motionZ.
        double yaw = Math.toRadians(creature.bodyYaw);
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        return new double[] {
                (creature.motionZ * cos - creature.motionX * sin) * scale,
                creature.motionY * scale,
                (creature.motionX * cos + creature.motionZ * sin) * scale};
    }

    public abstract void render(RenderContext context, int value, float scaleFactor);
}
