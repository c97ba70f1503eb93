/*
 * Base for list entries tied to an account session and a background panel: subclasses supply the
 * phase, id, data and preview, and this class derives linked state, builds and caches the tooltip,
 * and draws the framed entry. isLinked checks whether the entry's id is among the session state's
 * linked ids for the subclass's phase, and isUnlinked and subclasses build on it. drawEntry paints
 * the panel, a state overlay and outline, then the subclass preview inside a pushed matrix, then
 * children, status and container content. Each method routes failures through report, which
 * notifies CrashReporter.handler and rethrows.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Common base for entries rendered in account lists.
 */
public abstract class AbstractEntry extends BaseComponent {
    protected final AccountSession session;
    protected final BackgroundPanel container;
    /**
     * Null until the first getTooltip call; nothing shown here resets it, so the tooltip keeps the
     * data read at that first call.
     */
    private List<String> cachedTooltip;

    public AbstractEntry(AccountSession session, BackgroundPanel container) {
        this.session = session;
        this.container = container;
        // Runs during the superclass constructor step of any subclass, so subclass fields are
        // still unset when the container is attached.
        attach(this.container);
    }

    abstract ScreenState getPhase();

    abstract void renderPreview();

    public boolean isUnlinked() {
        try {
            return !isLinked();
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public boolean isHighlighted() {
        try {
            return false;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public boolean isLinked() {
        try {
            // Linked state is per phase: the same id can be linked under one ScreenState and not
            // under another.
            return session.getState().getLinkedIds(getPhase()).contains(getId());
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void storeTooltip() {
        try {
            session.storeTooltip(getId(), getTooltip());
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public abstract UUID getId();

    abstract AccountData getData();

    protected List<String> buildTooltip() {
        try {
            AccountData s = getData();
            List<String> list = new ArrayList<>();
            list.add(s.getName());
            // The second line is a fixed label followed by the author.
            list.add("\u0410\u0432\u0442\u043e\u0440 " + s.getAuthor());
            // Extra lines are optional; a null list just leaves the tooltip with name and author.
            if (s.getLines() != null) {
                list.addAll(s.getLines());
            }
            return list;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    protected List<String> getTooltip() {
        try {
            // Built once and reused, so buildTooltip runs at most once per entry unless it throws.
            if (cachedTooltip != null) {
                return cachedTooltip;
            }
            cachedTooltip = buildTooltip();
            return cachedTooltip;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public boolean hasExtras() {
        try {
            return true;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    protected void drawStatus() {
        try {
            return;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void drawEntry(int x, int y, int width, int height, RenderContext2 context) {
        try {
            super.drawEntry(x, y, width, height, context);
            // The arrow is drawn 75 units forward in depth with alpha testing off; the inverse
            // translate and enableAlpha restore both so the panels below draw at the original
            // depth.
            GlState.translate(0.0F, 0.0F, 75.0F);
            GlState.disableAlpha();
            DrawUtils.drawArrow(x - 1, y + height - 3, 4.0F, 3.0F, 0, 0);
            GlState.enableAlpha();
            GlState.translate(0.0F, 0.0F, -75.0F);
            DrawUtils.drawPanel(x, y, width, height, container.getBackgroundColor(), 3);
            // The hover-based colour is replaced by the highlight colour only when the entry is
            // highlighted and the container is interactive; a result of 0 means no overlay is
            // drawn.
            int c = getStateColor(context.getHoverState());
            if (isHighlighted() && container.isInteractive()) {
                c = DrawUtils.highlightColor;
            }
            if (c != 0) {
                DrawUtils.drawPanel(x, y, width, height, c, 3);
            }
            drawOutline(x, y, width, height);
            GlState.pushMatrix();
            // The preview origin is the horizontal centre, 2 px above the bottom edge, 50 units
            // forward; popMatrix undoes whatever renderPreview applies.
            GlState.translate(x + width / 2.0, y + height - 2, 50.0);
            renderPreview();
            GlState.popMatrix();
            renderChildren();
            drawStatus();
            // True in this class, so the container draws its content over every entry unless a
            // subclass overrides hasExtras.
            if (hasExtras()) {
                container.drawContent(x, y, width, height, context);
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public AccountSession getSession() {
        try {
            return session;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    public BackgroundPanel getContainer() {
        try {
            return container;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    // Passes the failure to the global crash handler, then rethrows it unchanged
    private static RuntimeException report(Throwable thrown) {
        Consumer<Throwable> handler = CrashReporter.handler;
        if (handler != null) {
            handler.accept(thrown);
        }
        // The declared return type only lets callers write throw report(e) so the compiler sees a
        // throw; sneakyThrow never returns.
        return sneakyThrow(thrown);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked throwable is rethrown as is, without
        // wrapping or a throws clause.
        throw (T) thrown;
    }
}
