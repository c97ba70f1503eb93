/** Stand-in for the client's living entity: its motion and body yaw (degrees). */
public class Creature extends Entity {
    public float motionX;
    public float motionY;
    public float motionZ;
    public float bodyYaw;
}
