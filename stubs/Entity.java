/** Stand-in for the client's entity: whether it rides another. */
public class Entity {
    public boolean riding;

    public boolean isRiding() {
        return riding;
    }
}
