/**
 * Builds a model from seven boxed parts arranged as two three-part chains under one root part, and
 * poses them from the entity's state on every render. The constructor creates and attaches each
 * part, then links them so body holds head and upperLeg, head holds neck, neck holds tail,
 * upperLeg holds lowerLeg and lowerLeg holds foot. The second chain repeats the first with mirror
 * set, the same texture offsets, a negated X rotation point and negated attachPart values, so it
 * is a reflected copy. render calls setAngles first and then draws body.
 */
public class QuadrupedModel extends AnimatedModel {

    public QuadrupedModel() {
        this.body = new ModelPart(this, 0, 0);
        this.body.addBox(-1.5F, -0.5F, -0.5F, 3, 9, 1);
        this.body.setRotationPoint(0.0F, 0.0F, 1.0F);
        this.body.setTextureSize(64, 32);
        this.attachPart(this.body, 55.0F, 0.0F, 0.0F);
        this.head = new ModelPart(this, 0, 10);
        this.head.addBox(-1.0F, 0.0F, -0.5F, 2, 8, 1);
        this.head.setRotationPoint(-1.0F, 0.5F, 0.0F);
        this.head.setTextureSize(64, 32);
        this.attachPart(this.head, -2.0F, -8.0F, 11.0F);
        this.neck = new ModelPart(this, 0, 19);
        this.neck.addBox(-1.0F, 0.0F, -0.5F, 2, 7, 1);
        this.neck.setRotationPoint(-1.5F, 0.0F, 0.0F);
        this.neck.setTextureSize(64, 32);
        this.attachPart(this.neck, 0.0F, -6.0F, 0.0F);
        this.tail = new ModelPart(this, 6, 19);
        this.tail.addBox(-0.5F, 0.0F, -0.5F, 1, 6, 1);
        this.tail.setRotationPoint(-0.5F, 0.0F, 0.0F);
        this.tail.setTextureSize(64, 32);
        this.attachPart(this.tail, 0.0F, -6.0F, 15.0F);
        this.upperLeg = new ModelPart(this, 0, 10);
        this.upperLeg.mirror = true;
        this.upperLeg.addBox(-1.0F, 0.0F, -0.5F, 2, 8, 1);
        this.upperLeg.setRotationPoint(1.0F, 0.5F, 0.0F);
        this.upperLeg.setTextureSize(64, 32);
        this.attachPart(this.upperLeg, -2.0F, 8.0F, -11.0F);
        this.lowerLeg = new ModelPart(this, 0, 19);
        this.lowerLeg.mirror = true;
        this.lowerLeg.addBox(-1.0F, 0.0F, -0.5F, 2, 7, 1);
        this.lowerLeg.setRotationPoint(1.5F, 0.0F, 0.0F);
        this.lowerLeg.setTextureSize(64, 32);
        this.attachPart(this.lowerLeg, 0.0F, 6.0F, 0.0F);
        this.foot = new ModelPart(this, 6, 19);
        this.foot.mirror = true;
        this.foot.addBox(-0.5F, 0.0F, -0.5F, 1, 6, 1);
        this.foot.setRotationPoint(0.5F, 0.0F, 0.0F);
        this.foot.setTextureSize(64, 32);
        this.attachPart(this.foot, 0.0F, 6.0F, -15.0F);
        // Linking happens only after every part is built and attached; body ends up as the only
        // part with no parent, and it is the one render draws.
        this.lowerLeg.addChild(this.foot);
        this.upperLeg.addChild(this.lowerLeg);
        this.neck.addChild(this.tail);
        this.head.addChild(this.neck);
        this.body.addChild(this.head);
        this.body.addChild(this.upperLeg);
    }

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart neck;
    private final ModelPart tail;
    private final ModelPart upperLeg;
    private final ModelPart foot;
    private final ModelPart lowerLeg;

    /**
     * The first five float arguments are not read. pitch and angleMod stay 0 for an entity that
     * neither rides nor is a Creature, and a riding entity gets a fixed pitch of 60 degrees, about
     * 1.047 rad, with angleMod 0.
     */
    public void setAngles(float p1, float p2, float p3, float p4, float p5, float scaleFactor, Entity entity) {
        float phase = AnimatedModel.getAnimationPhase(8000.0, entity);
        double pitch = 0.0;
        double angleMod = 0.0;
        if (!entity.isRiding()) {
            if (entity instanceof Creature) {
                Creature creature = (Creature)entity;
                double[] speed = this.getLimbMotion(creature, scaleFactor);
                double speedX = speed[0];
                double speedZ = speed[2];
                speedX -= Math.cos(phase - 1.0F) / 15.0;
                speedZ -= Math.cos(phase - 1.0F) / 25.0;
                // Example: with speed[0] at 1.0 and phase at 1, the cosine term is 1, so speedX
                // becomes 1 - 1/15 ≈ 0.933; times 0.6 that is 0.56, which the clamp cuts to 0.45.
                pitch = MathHelper.clamp(speedX * 0.6, -1.0, 0.45);
                angleMod = MathHelper.clamp(speedZ * 0.5, -0.5, 0.5);
            }
        } else {
            pitch = Math.toRadians(60.0);
        }

        // A tenth of pitch is added to the Z angle of head, neck and tail and subtracted from
        // upperLeg, lowerLeg and foot, so the two chains stay mirrored; while riding each of them
        // shifts by about 0.105 rad.
        this.animatePart(this.body, Math.toRadians(50.0) + pitch, -angleMod, 0.0);
        this.animatePart(this.head, Math.toRadians(-2.0), Math.toRadians(-5.0), Math.toRadians(11.0) + pitch / 10.0);
        this.animatePart(this.neck, Math.toRadians(-2.0), Math.toRadians(-7.0), pitch / 10.0);
        this.animatePart(this.tail, Math.toRadians(-2.0), Math.toRadians(-10.0), Math.toRadians(10.0) + pitch / 10.0);
        this.animatePart(this.upperLeg, Math.toRadians(-2.0), Math.toRadians(5.0), Math.toRadians(-11.0) - pitch / 10.0);
        this.animatePart(this.lowerLeg, Math.toRadians(-2.0), Math.toRadians(7.0), -pitch / 10.0);
        this.animatePart(this.foot, Math.toRadians(-2.0), Math.toRadians(10.0), Math.toRadians(-10.0) - pitch / 10.0);
    }

    @Override
    public void render(RenderContext context, int value, float scaleFactor) {
        // context is passed as the Entity argument, so RenderContext must be assignable to Entity;
        // zeros fill the unread leading arguments.
        this.setAngles(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, scaleFactor, context);
        // The scale 0.0625 is 1/16.
        this.body.render(0.0625F);
    }

}
