/** Stand-in for the client's default entity preview: keeps its entity, draws nothing. */
public class DefaultEntityView implements EntityView {
    private Entity2 entity;

    @Override
    public void initialize() {
    }

    @Override
    public void setup() {
    }

    @Override
    public void setEntity(Entity2 entity) {
        this.entity = entity;
    }

    @Override
    public Entity2 getEntity() {
        return entity;
    }

    @Override
    public void register(Object model, Entity2 entity) {
        this.entity = entity;
    }

    @Override
    public void render(Entity2 entity, double x, double y, double z, float tickLength) {
    }
}
