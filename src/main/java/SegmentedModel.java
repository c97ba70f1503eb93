/**
 * Builds a chain of six boxed segments, each the child of the one before, and animates them as a
 * travelling wave. setAngles derives an offset and a swing amplitude from riding state or limb
 * motion. It then gives every segment a side-to-side Y swing from one phase, delayed one radian
 * per segment, and from the third segment on adds a Z roll and extra X sway from a slower second
 * phase. render poses the chain and draws the first segment.
 */
public class SegmentedModel extends AnimatedModel {

    public SegmentedModel() {
        this.textureWidth = 64;
        this.textureHeight = 32;
        // Texture V offsets step by the previous box's depth plus one: 0, 3, 7, 14, 18, 21.
        this.segment1 = new ModelPart(this, 0, 0);
        this.segment1.addBox(-0.5F, -0.5F, 0.0F, 1, 1, 2);
        this.segment1.setRotationPoint(0.0F, 0.0F, 0.0F);
        this.attachPart(this.segment1, 0.0F, 0.0F, 0.0F);
        this.segment2 = new ModelPart(this, 0, 3);
        this.segment2.addBox(-0.5F, -0.5F, 0.0F, 1, 1, 3);
        // Each rotation point sits 0.25 short of the parent box's end (depth 2 gives 1.75, depth 3
        // gives 2.75, depth 6 gives 5.75), so neighbouring segments overlap slightly.
        this.segment2.setRotationPoint(0.0F, 0.0F, 1.75F);
        this.attachPart(this.segment2, 0.0F, 0.0F, 0.0F);
        this.segment3 = new ModelPart(this, 0, 7);
        this.segment3.addBox(-0.5F, -0.5F, 0.0F, 1, 1, 6);
        this.segment3.setRotationPoint(0.0F, 0.0F, 2.75F);
        this.attachPart(this.segment3, 0.0F, 0.0F, 0.0F);
        this.segment4 = new ModelPart(this, 0, 14);
        this.segment4.addBox(-0.5F, -0.5F, 0.0F, 1, 1, 3);
        this.segment4.setRotationPoint(0.0F, 0.0F, 5.75F);
        this.attachPart(this.segment4, 0.0F, 0.0F, 0.0F);
        this.segment5 = new ModelPart(this, 0, 18);
        this.segment5.addBox(-0.5F, -0.5F, 0.0F, 1, 1, 2);
        this.segment5.setRotationPoint(0.0F, 0.0F, 2.75F);
        this.attachPart(this.segment5, 0.0F, 0.0F, 0.0F);
        this.segment6 = new ModelPart(this, 0, 21);
        this.segment6.addBox(-0.5F, -0.5F, 0.0F, 1, 1, 2);
        this.segment6.setRotationPoint(0.0F, 0.0F, 1.75F);
        this.attachPart(this.segment6, 0.0F, 0.0F, 0.0F);
        this.segment5.addChild(this.segment6);
        this.segment4.addChild(this.segment5);
        this.segment3.addChild(this.segment4);
        this.segment2.addChild(this.segment3);
        this.segment1.addChild(this.segment2);
    }

    private final ModelPart segment1;
    private final ModelPart segment2;
    private final ModelPart segment3;
    private final ModelPart segment4;
    private final ModelPart segment5;
    private final ModelPart segment6;

    /**
     * shift 0 and mul 1 remain when the entity neither rides nor is a Creature; the first five
     * float arguments are not read.
     */
    public void setAngles(float p1, float p2, float p3, float p4, float p5, float scaleFactor, Entity entity) {
        float phase1 = AnimatedModel.getAnimationPhase(6000.0, entity);
        float phase2 = AnimatedModel.getAnimationPhase(12000.0, entity);
        double shift = 0.0;
        double mul = 1.0;
        if (!entity.isRiding()) {
            if (entity instanceof Creature) {
                Creature creature = (Creature)entity;
                double[] speed = this.getLimbMotion(creature, scaleFactor);
                // With shift clamped to [-1, 0.33], mul = 1 - 2·shift runs from 0.34 up to 3, so
                // positive speed[0] damps the swing and negative speed[0] enlarges it.
                double speedMul = speed[0] / 3.5;
                shift = MathHelper.clamp(speedMul, -1.0, 0.33);
                mul = 1.0 - shift * 2.0;
            }
        } else {
            // About 0.227 rad; together with mul 0.25 the Y swing shrinks to a quarter.
            shift = Math.toRadians(13.0);
            mul = 0.25;
        }

        // Segment k uses phase1 - k, so the Y swing reaches each segment one radian after its
        // parent, with amplitude 1/8 rad times mul.
        this.animatePart(this.segment1, Math.toRadians(-30.0) + shift * 2.0, Math.cos(phase1 - 1.0F) / 8.0 * mul, 0.0);
        this.animatePart(this.segment2, Math.toRadians(-30.0) + shift * 2.0, Math.cos(phase1 - 2.0F) / 8.0 * mul, 0.0);
        this.animatePart(this.segment3, Math.toRadians(-30.0) + shift * 2.0, Math.cos(phase1 - 3.0F) / 8.0 * mul, Math.cos(phase2 - 3.0F) / 16.0);
        // The last three segments bend by a growing multiple of shift (2, 2.5, 3) opposite to the
        // first three.
        this.animatePart(this.segment4, Math.toRadians(20.0) - shift * 2.0 + (float)Math.cos(phase2 - 4.0F) / 8.0F, Math.cos(phase1 - 4.0F) / 8.0 * mul, Math.cos(phase2 - 4.0F) / 8.0);
        this.animatePart(this.segment5, Math.toRadians(50.0) - shift * 2.5 + (float)Math.cos(phase2 - 5.0F) / 10.0F, Math.cos(phase1 - 5.0F) / 8.0 * mul, Math.cos(phase2 - 5.0F) / 8.0);
        this.animatePart(this.segment6, Math.toRadians(50.0) - shift * 3.0 + (float)Math.cos(phase2 - 6.0F) / 10.0F, Math.cos(phase1 - 6.0F) / 8.0 * mul, Math.cos(phase2 - 6.0F) / 8.0);
    }

    @Override
    public void render(RenderContext context, int value, float scaleFactor) {
        // value is widened to float and passed as the fifth argument, which setAngles does not
        // read.
        this.setAngles(0.0F, 0.0F, 0.0F, 0.0F, value, scaleFactor, context);
        this.segment1.render(0.0625F);
    }

}
