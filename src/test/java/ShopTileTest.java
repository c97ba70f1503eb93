/*
 * Tests the shop tiles built by EntryFactory and the labels and tooltips of StatusBadgePanel. Each
 * draw renders a 60 by 60 panel with the given mouse position and records text in the shared font
 * renderer list and rotations in GlState. Held counts, stock, ownership and badge data come from
 * the session and the ApiClient data store, which TestData.reset clears before each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopTileTest {
    private static final String NEW = "\u041d\u041e\u0412\u041e\u0415";
    private static final String HIT = "\u0425\u0418\u0422";
    private final ClientContext client = ClientContext.get();
    /**
     * The shared renderer's list of drawn strings; draw clears it so each check sees one render
     * only.
     */
    private final List<String> font = client.fontRenderer.drawn;
    private AccountSession session;
    private EntryFactory factory;
    private Entry item;

    @BeforeEach
    void setUp() {
        TestData.reset();
        session = new AccountSession(client.player);
        session.slotCount = 5;
        factory = new EntryFactory(session);
        item = TestData.entry("Hat", 100);
        item.stock = 5;
    }

    /**
     * Returns the context so tests can read the tooltip that the render set.
     */
    private RenderContext2 draw(BaseComponent panel, int mouseX, int mouseY) {
        font.clear();
        RenderContext2 context = new RenderContext2(mouseX, mouseY);
        panel.render(0, 0, 60, 60, context);
        return context;
    }

    @Test
    void itemTileDrawsTheHeldCountAgainstStockAndItsButtonSelects() {
        // Holding 2 of a stock of 5 draws the held count, then the stock, then the new label.
        ApiClient.instance.counts.put(item.id, 2);
        item.isNew = true;
        BaseComponent panel = factory.build(item);
        draw(panel, 50, 50);
        assertEquals(List.of("\ue03b2", "\u00a7m5", NEW), font);
        panel.onMouseClicked(50, 50, 0);
        assertEquals(item.id, session.getFocusId());

        // A held count of 9 is shown as 5, the stock, and the separate stock string is no longer
        // drawn.
        ApiClient.instance.counts.put(item.id, 9);
        draw(panel, 50, 50);
        assertEquals(List.of("\ue03b5", NEW), font);
    }

    @Test
    void soldOutOrOwnedItemTileDrawsOnlyItsBackground() {
        item.stock = 0;
        draw(factory.build(item), 50, 50);
        assertTrue(font.isEmpty());

        item.stock = 5;
        // Ownership is keyed by the lowercased item name; an owned tile draws no text and its
        // button sets no focus.
        session.owned.put("hat", Set.of(item.id));
        ShopItemPanel owned = (ShopItemPanel) factory.build(item);
        draw(owned, 50, 50);
        assertTrue(font.isEmpty());
        owned.getButton().onMouseClicked(0, 0, 0);
        assertNull(session.getFocusId());
    }

    @Test
    void priceTileDrawsTheScaledPriceAndItsButtonSelectsOnlyOwnedItems() {
        item.stock = 0;
        // A factory with a 0.95 factor prices the 100 item at 95, and it still draws when the
        // stock is 0.
        EntryFactory gifts = new EntryFactory(session, 0.95F);
        BackgroundPanel panel = gifts.build(item);
        draw(panel, 50, 50);
        assertEquals(List.of("\ue03b95\ue0f1"), font);
        assertEquals(1, GlState.rotations.size());
        panel.onMouseClicked(50, 50, 0);
        assertNull(session.getFocusId());
        // Without ownership the price tile ignores the click and reports itself as not
        // interactive.
        assertFalse(panel.isInteractive());

        session.owned.put("hat", Set.of(item.id));
        BackgroundPanel owned = gifts.build(item);
        draw(owned, 50, 50);
        owned.onMouseClicked(50, 50, 0);
        assertEquals(item.id, session.getFocusId());
    }

    @Test
    void selectButtonStartsAtItsTargetAndTurnsFiveDegreesADraw() {
        // With the item already focused, the first draw shows the button at 45 degrees; the click
        // clears the focus and each later draw turns it 5 degrees back to 0.
        session.setFocusId(item.id);
        BaseComponent panel = factory.build(item);
        List<Float> angles = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GlState.rotations.clear();
            draw(panel, 50, 50);
            angles.add(GlState.rotations.get(0)[0]);
            if (i == 0) {
                panel.onMouseClicked(50, 50, 0);
            }
        }
        assertNull(session.getFocusId());
        assertEquals(List.of(45F, 40F, 35F, 30F, 25F, 20F, 15F, 10F, 5F, 0F), angles);
    }

    private String label(StatusBadgePanel badge) {
        // The mouse at (0, 100) is off the label, so no tooltip gets in the way of the check.
        draw(badge, 0, 100);
        return font.isEmpty() ? null : font.get(0);
    }

    @Test
    void badgeLabelFollowsItsPriority() {
        StatusBadgePanel badge = new StatusBadgePanel(item);
        assertNull(label(badge));
        item.isNew = true;
        assertEquals(NEW, label(badge));
        item.free = true;
        assertEquals(HIT, label(badge));
        item.free = false;
        ApiClient.instance.dataStore.purchasedIds.add(item.id);
        assertEquals(HIT, label(badge));
        item.limit = 3;
        ApiClient.instance.dataStore.stock.put(item.id, 2);
        assertEquals("\ue0c5 2", label(badge));
        ApiClient.instance.dataStore.stock.put(item.id, 0);
        assertEquals("SOLD OUT", label(badge));
        // 90061500 ms is 1d 1h 1m 1s plus 500 ms, and the label keeps only the two largest units.
        item.expiry = Instant.now().plusMillis(90061500);
        assertEquals("\ue0c3 1d 1h", label(badge));
        // 86460500 ms has zero hours, so the label shows 1d 1m and skips the hour.
        item.expiry = Instant.now().plusMillis(86460500);
        assertEquals("\ue0c3 1d 1m", label(badge));
        // Less than a second left already counts as timed out, just as a past expiry does.
        item.expiry = Instant.now().plusMillis(500);
        assertEquals("TIME OUT", label(badge));
        item.expiry = Instant.now().minusSeconds(60);
        assertEquals("TIME OUT", label(badge));
    }

    @Test
    void mouseOverTheDrawnLabelSetsItsTooltip() {
        StatusBadgePanel badge = new StatusBadgePanel(item);
        item.expiry = Instant.now().plusMillis(90061500);
        // Over the label the tooltip gives the full breakdown of all four units; at y 12 the mouse
        // is off it.
        assertEquals(List.of("\u0418\u0441\u0442\u0435\u043a\u0430\u0435\u0442 \u0447\u0435\u0440\u0435\u0437 1d 1h 1m 1s"),
                draw(badge, 30, 5).getTooltip());
        assertNull(draw(badge, 30, 12).getTooltip());
        item.expiry = null;
        item.limit = 3;
        assertEquals(1, draw(badge, 4, 5).getTooltip().size());
        assertNull(draw(badge, 2, 5).getTooltip());
    }
}
