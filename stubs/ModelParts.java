/** Stand-in for the client's player model: its head, body and arms. */
public class ModelParts {
    public ModelPart head = DrawUtils.defaultHead;
    public ModelPart body = DrawUtils.defaultBody;
    public ModelPart arms = DrawUtils.defaultArms;
}
