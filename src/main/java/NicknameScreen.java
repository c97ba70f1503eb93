/*
 * Text prompt that resolves an entered name to a player asynchronously and hands the result to the
 * owning screen. lookupPlayer starts ApiClient.findPlayer and, when that stage completes, sets a
 * 1200 cooldown, then either shows an error or builds a PlayerInfo from the fetched profile,
 * passes it to owner.setPlayer and closes the prompt. drawGiftHint draws three fixed hint lines,
 * the last in a separate colour.
 */
import java.util.function.Consumer;

/**
 * Prompt for the nickname of the player who receives a gift.
 */
public class NicknameScreen extends TextPromptScreen {
    private final ParentScreen owner;

    public NicknameScreen(ParentScreen owner) {
        super("\u041f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u044c");
        this.owner = owner;
    }

    @Override
    protected void lookupPlayer(final String name) {
        try {
            // The callback runs when the lookup stage completes, possibly on another thread, or at
            // once if it is already complete.
            ApiClient.instance.findPlayer(name).whenComplete((id, failure) -> {
                try {
                    // The cooldown is set on both success and failure.
                    setCooldown(1200);
                    if (failure != null) {
                        showError();
                    } else {
                        // The profile is fetched synchronously inside the callback, using the id
                        // the lookup returned.
                        this.owner.setPlayer(new PlayerInfo(ApiClient.instance.fetchProfile(id)));
                        close();
                    }
                } catch (Throwable t) {
                    // A throwable here only completes the stage returned by whenComplete
                    // exceptionally; that stage is not kept, so only the crash handler sees it.
                    throw report(t);
                }
            });
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void drawGiftHint(int x, int y) {
        try {
            TextRenderer renderer = ClientContext.current().textRenderer;
            renderer.drawText("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0438\u043a \u0438\u0433\u0440\u043e\u043a\u0430, \u043a\u043e\u0442\u043e\u0440\u043e\u043c\u0443", x + 7, y + 11, -1);
            renderer.drawText("\u0445\u043e\u0442\u0438\u0442\u0435 \u0441\u0434\u0435\u043b\u0430\u0442\u044c \u043f\u043e\u0434\u0430\u0440\u043e\u043a", x + 7, y + 25, -1);
            // The first two lines use -1, which as ARGB is opaque white; the third uses the colour
            // built from components 255, 202, 66, 255.
            renderer.drawText("\u0421\u043a\u0438\u0434\u043a\u0430 \u043d\u0430 \u0442\u043e\u0432\u0430\u0440 \u043e\u0442 5%", x + 7, y + 42, DrawUtils.argb(255, 202, 66, 255));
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
        return sneakyThrow(thrown);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
