/** Stand-in for the client's rendered living entity: its head yaw now and on the last tick. */
public class RenderContext extends Creature {
    public float headYaw;
    public float prevHeadYaw;
}
