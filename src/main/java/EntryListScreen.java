/*
 * Shows a player preview on the left and the provider's panels to its right in a grid of four
 * columns with 64-unit cells. setQuery runs from the constructor and on each search: it clears the
 * children, re-adds the preview first, then adds the fresh panels. Each render updates and draws
 * every panel, lets hovered panels store their tooltip in the session, then takes that tooltip
 * once for the frame. The player chosen on a prompt is kept only to draw their name at the bottom.
 */
import java.util.List;

/**
 * The mod's list screen: a provider's panels in a grid beside the player preview, rebuilt on each
 * search, with the tooltip the session stored and the chosen gift recipient.
 */
public class EntryListScreen extends BaseComponent implements QueryFilterable, ParentScreen {
    private static final int COLUMNS = 4;
    private static final int CELL = 64;
    private final AccountSession session;
    private final EntryFactory factory;
    private final Searchable<?> provider;
    private final EntryRecord filter;
    private final PlayerPreviewEntry preview;
    private List<BaseComponent> panels;
    private PlayerInfo player;

    public EntryListScreen(AccountSession session, EntryFactory factory, Searchable<?> provider, EntryRecord filter) {
        this.session = session;
        this.factory = factory;
        this.provider = provider;
        this.filter = filter;
        this.preview = new PlayerPreviewEntry(session);
        // Builds the first panel list here, so panels is set before any render.
        setQuery("");
    }

    @Override
    public void setQuery(String query) {
        children.clear();
        add(preview);
        // The sort is always EXPENSIVE here, whatever the query.
        panels = provider.createPanels(factory, filter, query, SortMode.EXPENSIVE);
        panels.forEach(this::add);
    }

    @Override
    public EntryRecord getFilter() {
        return filter;
    }

    @Override
    public void setPlayer(PlayerInfo player) {
        this.player = player;
    }

    @Override
    public void render(int x, int y, int width, int height, RenderContext2 context) {
        super.render(x, y, width, height, context);
        preview.drawEntry(x, y, 100, height, context);
        for (int i = 0; i < panels.size(); i++) {
            BaseComponent panel = panels.get(i);
            panel.update();
            // Panel 5 lands in column 1, row 1, at x + 168 and y + 64; each 60-unit tile leaves a
            // 4-unit gap in its 64-unit cell.
            panel.drawEntry(x + 104 + i % COLUMNS * CELL, y + i / COLUMNS * CELL, 60, 60, context);
            if (panel.isHovered()) {
                panel.storeTooltip();
            }
        }
        if (player != null) {
            // Drawn 12 units above the bottom edge, only once a player has been set.
            ClientContext.get().textRenderer.drawText(player.profile.getName(), x + 4, y + height - 12, -1);
        }
        // Taken after all panels have run, so the last hovered panel's lines are shown, and taking
        // clears them so they cannot linger into the next frame.
        List<String> tooltip = session.takeTooltip();
        if (tooltip != null) {
            context.setTooltip(tooltip);
        }
    }
}
