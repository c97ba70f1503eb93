import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * Stand-in for the game client: one instance, its renderers, event holder, run directory, player,
 * connection and the screen shown now. Tasks given to execute run on the next tick.
 */
public class ClientContext implements Executor {
    public static final Logger logger = LoggerFactory.getLogger("client");
    private static final ClientContext INSTANCE = new ClientContext();

    public final TextRenderer textRenderer = new TextRenderer();
    public final FontRenderer fontRenderer = new FontRenderer();
    public final Dispatcher holder = new Dispatcher();
    public final Entity2 player = new Entity2();
    public File runDirectory = new File("run");
    public Connection connection;
    public BaseComponent screen;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static ClientContext current() {
        return INSTANCE;
    }

    public static ClientContext get() {
        return INSTANCE;
    }

    public static ClientContext getInstance() {
        return INSTANCE;
    }

    public static ClientContext getRunner() {
        return INSTANCE;
    }

    public FontRenderer getFont() {
        return fontRenderer;
    }

    public float getTickLength() {
        return 0.0F;
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued until now. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Shows the screen; null closes it. */
    public void openScreen(BaseComponent screen) {
        this.screen = screen;
    }

    /** Draws the screen shown now with the mouse at the given point, then the tooltip it set. */
    public void drawFrame(int mouseX, int mouseY) {
        if (screen == null) {
            return;
        }
        RenderContext2 context = new RenderContext2(mouseX, mouseY);
        screen.render(0, 0, 427, 240, context);
        if (context.getTooltip() != null) {
            for (String line : context.getTooltip()) {
                textRenderer.drawText(line, mouseX, mouseY, -1);
            }
        }
    }
}
