/** Stand-in for the client's entity preview. */
public interface EntityView {
    void initialize();

    void setup();

    void setEntity(Entity2 entity);

    Entity2 getEntity();

    void register(Object model, Entity2 entity);

    void render(Entity2 entity, double x, double y, double z, float tickLength);
}
