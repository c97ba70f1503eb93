/*
 * Draws a shop tile for an item the player does not yet own: a stock line, a bottom-right expand
 * icon and a status badge. The click action selects the item only when its id is absent from the
 * owned ids the session loaded for the item's key. Rendering stops right after the background when
 * stock is zero or the item is already owned, so in those cases the tile has no counts, icon or
 * badge.
 */
import java.util.Set;
import java.util.UUID;

public class ShopItemPanel extends BackgroundPanel {
    private final AccountData item;
    private final ExpandIcon button;
    private final StatusBadgePanel badge;
    private final Set<UUID> ownedIds;
    private final AccountSession session;

    public int getStock() {
        return this.item.getStock();
    }

    public int getOwnedCount() {
        // The slot count is read from the session on every call, so the owned count follows slot
        // changes between frames.
        int slots = this.session.getSlotCount();
        return this.item.countOwned(slots);
    }

    public ShopItemPanel(AccountSession session, AccountData item, EntryFactory factory) {
        this.session = session;
        this.item = item;
        this.badge = new StatusBadgePanel(item);
        this.ownedIds = session.loadOwned(item.getKey());
        this.button = new ExpandIcon(() -> {
            return factory.load(item.getId());
        }, 45, 0);
        this.button.setAction(() -> {
            if (!this.ownedIds.contains(item.getId())) {
                factory.select(item.getId());
            }
        });
        this.add(this.button);
    }

    @Override
    public void render(int x, int y, int width, int height, RenderContext2 context) {
        super.render(x, y, width, height, context);
        int stock = this.getStock();
        // Zero stock draws only the background and skips the icon and badge.
        if (stock == 0) {
            return;
        }
        if (this.ownedIds.contains(this.item.getId())) {
            return;
        }
        FontRenderer font = ClientContext.get().getFont();
        GlState.pushMatrix();
        GlState.translate(x + 4, y + height - font.lineHeight - 5, 110.0f);
        int count = this.getOwnedCount();
        // Matching counts draw only the stock figure. Otherwise, with stock 10 and count 7, it
        // draws 7 in the first color and then 10 in gray with a formatting prefix, at x 9 and one
        // line higher.
        if (count == stock) {
            font.drawStringWithShadow("\ue03b" + stock, 1.0f, 1.0f, -1);
        } else {
            int red = DrawUtils.argb(255, 202, 66, 255);
            font.drawStringWithShadow("\ue03b" + count, 1.0f, 1.0f, red);
            int gray = DrawUtils.argb(168, 168, 168, 255);
            font.drawStringWithShadow("\u00a7m" + stock, 9.0f, 1 - font.lineHeight, gray);
        }
        GlState.popMatrix();
        this.button.draw(x + width - 20, y + height - 20, 20, 20, context);
        // The badge is drawn last, after the text and icon.
        this.badge.render(x, y, width, height, context);
    }

    public ExpandIcon getButton() {
        return this.button;
    }
}
