/*
 * Draws at most one colored label centered on the top edge of its bounds to show an item's sale
 * status, plus a tooltip while the pointer is over it. The badge is recomputed on every render. An
 * expiry time is checked first, then a purchase limit with stock read from the shared API data
 * store, then a purchased-or-free flag, then a new flag. If none applies, nothing is drawn.
 */
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;

public class StatusBadgePanel extends BaseComponent {
    private final AccountData item;
    private static final int COLOR_RED = DrawUtils.argb(153, 11, 30, 255);
    private static final int COLOR_ORANGE = DrawUtils.argb(224, 118, 2, 255);
    private static final int COLOR_GREEN = DrawUtils.argb(73, 194, 29, 255);

    public StatusBadgePanel(AccountData item) {
        this.item = item;
    }

    private BadgeInfo computeBadge() {
        BadgeInfo badge = null;
        if (this.item.getExpiry() != null) {
            // Milliseconds from now until expiry; this is negative once the expiry has passed.
            long expire = Instant.now().until(this.item.getExpiry(), ChronoUnit.MILLIS);
            // Anything under one second, including a past expiry, gets the timeout label.
            if (expire < 1000L) {
                badge = new BadgeInfo("TIME OUT", COLOR_RED, "\u041d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0434\u043b\u044f \u043f\u043e\u043a\u0443\u043f\u043a\u0438");
            } else {
                // The same duration is formatted twice: the form with argument 2 goes on the label
                // and the form with argument 10 goes in the tooltip.
                String short2 = TimeFormatter.format(expire, 2);
                String detailed = TimeFormatter.format(expire, 10);
                badge = new BadgeInfo("\ue0c3 " + short2, COLOR_RED, "\u0418\u0441\u0442\u0435\u043a\u0430\u0435\u0442 \u0447\u0435\u0440\u0435\u0437 " + detailed);
            }
        } else if (this.item.getLimit() > 0) {
            // Stock comes from the global data store by item id, not from the item, and is used
            // only when the item has a positive limit.
            int stock = ApiClient.instance.dataStore.stock.getInt(this.item.getId());
            if (stock == 0) {
                badge = new BadgeInfo("SOLD OUT", COLOR_RED, "\u0420\u0430\u0441\u043f\u0440\u043e\u0434\u0430\u043d\u043e!");
            } else {
                badge = new BadgeInfo("\ue0c5 " + stock, COLOR_RED, "\u041e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e!");
            }
        } else if (ApiClient.instance.dataStore.purchasedIds.contains(this.item.getId()) || this.item.isFree()) {
            badge = new BadgeInfo("\u0425\u0418\u0422", COLOR_ORANGE, "\u0412\u044b\u0431\u043e\u0440 \u0438\u0433\u0440\u043e\u043a\u043e\u0432");
        } else if (this.item.isNew()) {
            badge = new BadgeInfo("\u041d\u041e\u0412\u041e\u0415", COLOR_GREEN, "\u0414\u043e\u0431\u0430\u0432\u0438\u043b\u0438 \u0441\u043e\u0432\u0441\u0435\u043c \u043d\u0435\u0434\u0430\u0432\u043d\u043e!");
        }
        return badge;
    }

    @Override
    public void render(int x, int y, int width, int height, RenderContext2 context) {
        super.render(x, y, width, height, context);
        BadgeInfo info = this.computeBadge();
        if (info != null) {
            // The returned width includes 6 pixels of padding. For example, text 40 pixels wide
            // gives 46, so the hover box runs 23 pixels either side of the center and is 11 pixels
            // tall.
            int wid = this.drawLabel(info.getText(), info.getColor());
            // The mouse position and hover state are inherited fields, not parameters.
            if (DrawUtils.isHovered(mouseX, mouseY, x + width / 2 - wid / 2, y, wid, 11, hoverState)) {
                context.setTooltip(Collections.singletonList(info.getTooltip()));
            }
        }
    }

    /**
     * Reads the inherited x, y and width fields rather than render's parameters; it returns the
     * box width so the caller can hit-test it.
     */
    private int drawLabel(String text, int color) {
        FontRenderer font = ClientContext.get().getFont();
        GlState.pushMatrix();
        int textWidth = font.getStringWidth(text);
        int labelWidth = 6 + textWidth;
        GlState.enableDepth();
        // Moves the origin to the top center at depth 101 so the box and text can use negative
        // centered offsets.
        GlState.translate(x + width / 2.0f, y, 101.0f);
        DrawUtils.drawRect(-labelWidth / 2.0f, 0.0f, labelWidth, 11.0f, color, 1);
        // The text sits one pixel right of true center and two pixels down inside the 11-pixel
        // box.
        font.drawString(text, -textWidth / 2 + 1, 2, -1);
        GlState.popMatrix();
        return labelWidth;
    }
}
