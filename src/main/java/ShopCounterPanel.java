/*
 * Draws a non-interactive shop tile with a translucent tinted background, the item's price and a
 * corner expand icon. The price comes from the item with the panel's multiplier applied. The icon
 * loads the item's entry through the factory; a click selects the item only when its id is among
 * the owned ids the session loaded for the item's key.
 */
import java.util.Set;
import java.util.UUID;

public class ShopCounterPanel extends BackgroundPanel {
    private final AccountData item;
    private final ExpandIcon button;
    private final Set<UUID> ownedIds;
    private final float multiplier;

    public ShopCounterPanel(AccountSession session, AccountData item, EntryFactory factory, float multiplier) {
        this.item = item;
        this.multiplier = multiplier;
        // Loaded once here and shared with the click action below.
        this.ownedIds = session.loadOwned(item.getKey());
        this.button = new ExpandIcon(() -> factory.load(item.getId()), 0, 45);
        this.button.setAction(() -> {
            // Only owned items are selected, the opposite test to ShopItemPanel.
            if (this.ownedIds.contains(item.getId())) {
                factory.select(item.getId());
            }
        });
        this.add(this.button);
    }

    @Override
    public int getBackgroundColor() {
        return DrawUtils.argb(160, 29, 40, 71);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void render(int x, int y, int width, int height, RenderContext2 context) {
        super.render(x, y, width, height, context);
        // Recomputed on every render, so a changed item price shows on the next frame.
        int price = this.item.computePrice(this.multiplier);
        FontRenderer font = ClientContext.get().fontRenderer;
        GlState.pushMatrix();
        GlState.translate(x + 4, y + height - font.lineHeight - 5, 110.0f);
        font.drawStringWithShadow("\ue03b" + price + "\ue0f1", 1.0f, 1.0f, -1);
        GlState.popMatrix();
        // The icon sits in a 20-by-20 box at the bottom-right corner.
        this.button.draw(x + width - 20, y + height - 20, 20, 20, context);
    }

    public ExpandIcon getButton() {
        return this.button;
    }
}
