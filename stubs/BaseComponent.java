import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client's UI component. Drawing records the bounds and the mouse and draws
 * nothing. Mouse presses, clicks and the wheel go to the child under the mouse, releases and keys
 * to every child; a click runs the action of the deepest component there that has one, and
 * EventConsumed stops an event.
 */
public class BaseComponent {
    public int x;
    public int y;
    public int width;
    public int height;
    public int mouseX;
    public int mouseY;
    public int zOrder;
    public float guiScale = 1.0F;
    public boolean hoverState = true;
    public BaseComponent owner;
    protected final List<BaseComponent> children = new ArrayList<>();
    private Runnable action;

    public void add(BaseComponent child) {
        children.add(child);
        child.owner = this;
    }

    public void attach(BaseComponent child) {
        add(child);
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    public void render(int x, int y, int width, int height, RenderContext2 context) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.mouseX = context.mouseX;
        this.mouseY = context.mouseY;
        this.hoverState = context.getHoverState();
    }

    public void draw(int x, int y, int width, int height, RenderContext2 context) {
        render(x, y, width, height, context);
    }

    public void drawEntry(int x, int y, int width, int height, RenderContext2 context) {
        render(x, y, width, height, context);
    }

    public void drawContent(int x, int y, int width, int height, RenderContext2 context) {
        render(x, y, width, height, context);
    }

    public void drawOutline(int x, int y, int width, int height) {
    }

    public void renderChildren() {
    }

    public void update() {
    }

    public void storeTooltip() {
    }

    public boolean isBlocked() {
        return false;
    }

    public boolean isHovered() {
        return DrawUtils.isHovered(mouseX, mouseY, x, y, width, height, hoverState);
    }

    public int getStateColor(boolean hoverState) {
        return hoverState && isHovered() ? DrawUtils.hoverColor : 0;
    }

    private boolean contains(int mouseX, int mouseY) {
        return DrawUtils.isMouseOver(mouseX, mouseY, x, y, width, height, guiScale);
    }

    private boolean hasAction(int mouseX, int mouseY) {
        for (BaseComponent child : children) {
            if (child.contains(mouseX, mouseY) && child.hasAction(mouseX, mouseY)) {
                return true;
            }
        }
        return action != null;
    }

    public void onMousePressed(int mouseX, int mouseY, int button) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        for (BaseComponent child : children) {
            if (child.contains(mouseX, mouseY)) {
                child.onMousePressed(mouseX, mouseY, button);
            }
        }
    }

    public void onMouseReleased(int mouseX, int mouseY, int button) {
        for (BaseComponent child : children) {
            child.onMouseReleased(mouseX, mouseY, button);
        }
    }

    public void onMouseClicked(int mouseX, int mouseY, int button) {
        for (BaseComponent child : children) {
            if (child.contains(mouseX, mouseY) && child.hasAction(mouseX, mouseY)) {
                child.onMouseClicked(mouseX, mouseY, button);
                return;
            }
        }
        if (action != null) {
            action.run();
        }
    }

    public void onMouseScroll(int delta) {
        try {
            for (BaseComponent child : children) {
                if (child.contains(mouseX, mouseY)) {
                    child.onMouseScroll(delta);
                }
            }
        } catch (EventConsumed consumed) {
            // stops the event
        }
    }

    public void keyTyped(char typedChar, int keyCode) {
        for (BaseComponent child : children) {
            child.keyTyped(typedChar, keyCode);
        }
    }
}
