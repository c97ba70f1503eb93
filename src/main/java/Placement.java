/**
 * Where a preview stands: position, rotation (degrees) and scale, and whether it is mirrored.
 */
public class Placement {
    private final Vec3f position;
    /**
     * The vectors are mutable, so the final fields still allow in-place edits such as
     * PlacementEditor's.
     */
    private final Vec3f rotation;
    private final Vec3f scale;
    /**
     * When true, UserListEntry negates the X scale, flipping the preview left to right.
     */
    private final boolean mirrored;

    public Placement(Vec3f position, Vec3f rotation, Vec3f scale, boolean mirrored) {
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.mirrored = mirrored;
    }

    public Vec3f getPosition() {
        return position;
    }

    public Vec3f getRotation() {
        return rotation;
    }

    public Vec3f getScale() {
        return scale;
    }

    public boolean isMirrored() {
        return mirrored;
    }
}
