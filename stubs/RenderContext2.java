import java.util.List;

/** Stand-in for the client's draw context: mouse position, hover state and the tooltip to show. */
public class RenderContext2 {
    public final int mouseX;
    public final int mouseY;
    private List<String> tooltip;

    public RenderContext2(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public boolean getHoverState() {
        return true;
    }

    public List<String> getTooltip() {
        return tooltip;
    }

    public void setTooltip(List<String> tooltip) {
        this.tooltip = tooltip;
    }
}
