import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client's model part: rotation (radians) and children. render walks the tree
 * and draws nothing; each part rendered is kept, in walk order.
 */
public class ModelPart {
    public static final List<ModelPart> rendered = new ArrayList<>();
    public boolean mirror;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public final List<ModelPart> children = new ArrayList<>();

    public ModelPart(Object model, int textureOffsetX, int textureOffsetY) {
    }

    public void addBox(float x, float y, float z, int width, int height, int depth) {
    }

    public void setRotationPoint(float x, float y, float z) {
    }

    public void setTextureSize(int width, int height) {
    }

    public void addChild(ModelPart child) {
        children.add(child);
    }

    public void render(float scale) {
        rendered.add(this);
        for (ModelPart child : children) {
            child.render(scale);
        }
    }
}
