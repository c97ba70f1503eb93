/*
 * List entry that lets the user bind a keyboard key to a profile id through BindingService. A
 * click in the top 20 px of an entry that is still linked after the click handling starts key
 * capture; the next key other than Escape is stored as the binding, or clears it on Backspace, and
 * ends capture. While capturing, drawStatus shows a framed prompt and renderPreview draws nothing;
 * otherwise the bound key, or a fixed label, is shown above a preview of the session entity. The
 * preview temporarily puts the entity into a neutral pose and default parts and restores them
 * afterwards.
 */
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.lwjgl.input.Keyboard;

/**
 * List entry whose key binding can be assigned or cleared.
 */
public class BindingEntry extends AbstractEntry {
    private final Entry profile;
    /**
     * Each entry owns its own view, readied by initialize then setup in the constructor before
     * update or renderPreview use it.
     */
    private final EntityView entityView = new DefaultEntityView();
    /**
     * True while a key press is awaited; set only by onMouseClicked, cleared by any mouse press or
     * by a key that gets bound.
     */
    private boolean awaitingInput;

    public BindingEntry(Entry profile, AccountSession session, BackgroundPanel container) {
        super(session, container);
        this.profile = profile;
        entityView.initialize();
        entityView.setup();
    }

    @Override
    public ScreenState getPhase() {
        try {
            // The phase is the global current ScreenState, so linked state follows whichever state
            // is current when asked.
            return ScreenStates.current;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY, int button) {
        try {
            // Any press clears a pending capture before the inherited handling runs.
            awaitingInput = false;
            super.onMousePressed(mouseX, mouseY, button);
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void onMouseClicked(int mouseX, int mouseY, int button) {
        try {
            if (isLinked()) {
                // When linked, the profile is first unlinked from the session state; isLinked is
                // then asked again, so capture starts only if the id is still in the linked set
                // for the current phase afterwards.
                session.getState().unlink(profile);
            }
            // The hit area is the top 20 px of the entry, the same strip where drawStatus draws
            // its label.
            if (isLinked() && DrawUtils.isMouseOver(mouseX, mouseY, x, y, width, 20, guiScale)) {
                awaitingInput = true;
                // Returning here skips the inherited click handling for a click that starts
                // capture.
                return;
            }
            super.onMouseClicked(mouseX, mouseY, button);
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void keyTyped(char typedChar, int keyCode) {
        try {
            // Escape is ignored and leaves awaitingInput unchanged, so capture stays pending.
            if (keyCode == Keyboard.KEY_ESCAPE) {
                return;
            }
            // Without a pending capture, key presses are ignored; otherwise any key, say code 30,
            // is stored as Integer 30 for profile.id.
            if (awaitingInput) {
                // Backspace clears the binding
                BindingService.instance.bind(profile.id, keyCode == Keyboard.KEY_BACK ? null : Integer.valueOf(keyCode));
                awaitingInput = false;
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public boolean isUnlinked() {
        try {
            // An entry whose profile has linkCount 0 never reports as unlinked, even when its id
            // is absent from the linked set.
            return super.isUnlinked() && profile.linkCount > 0;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public UUID getId() {
        try {
            return profile.id;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    AccountData getData() {
        try {
            return profile;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void update() {
        try {
            Entity2 e = session.getState().getEntity();
            entityView.setEntity(e);
            // If the view still has no entity after setEntity, it is registered with the profile's
            // model and the same entity.
            if (entityView.getEntity() == null) {
                entityView.register(profile.model, e);
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    protected void drawStatus() {
        try {
            ClientContext g = ClientContext.current();
            if (isLinked()) {
                // Null means no key is bound for this profile.
                String key = BindingService.instance.getBoundKey(profile.id);
                if (awaitingInput) {
                    DrawUtils.drawFrame(x, y, width, height, DrawUtils.frameColor);
                    g.textRenderer.drawTextInBox("\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430", x, y, width, 20, -1);
                    List<String> list;
                    // One of two fixed three-line texts is chosen depending on whether a key is
                    // already bound.
                    if (key != null) {
                        list = Arrays.asList("\u041a\u043b\u0430\u0432\u0438\u0448\u0430", "[ \u0441\u0442\u0435\u0440\u0435\u0442\u044c ]", "\u043e\u0442\u0432\u044f\u0436\u0435\u0442");
                    } else {
                        list = Arrays.asList("\u041d\u0430\u0436\u043c\u0438\u0442\u0435", "\u043a\u043d\u043e\u043f\u043a\u0443 \u0434\u043b\u044f", "\u043f\u0440\u0438\u0432\u044f\u0437\u043a\u0438");
                    }
                    // Lines are drawn from the bottom up: with i = 0 the last line lands at y +
                    // height - 13, then -23 and -33, so they read top to bottom.
                    for (int i = 0; i < list.size(); i++) {
                        g.textRenderer.drawTextAligned(list.get(list.size() - i - 1), x, y + height - 10 * i - 13, width,
                                -1);
                    }
                } else {
                    String label;
                    if (key != null) {
                        // The key name is shown in gray between white brackets.
                        label = "[ " + ChatFormat.GRAY + key + ChatFormat.WHITE + " ]";
                    } else {
                        label = "[ \u041d\u0415\u0422 ]";
                    }
                    g.textRenderer.drawTextInBox(label, x, y, width, 20, -1);
                }
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    void renderPreview() {
        try {
            // Nothing is drawn while capturing, so the prompt text is not covered by the model.
            if (awaitingInput) {
                return;
            }
            Entity2 e = session.getState().getEntity();
            float tickLength = ClientContext.current().getTickLength();
            int size = 25;
            GlState.translate(0.0F, -2.0F, 0.0F);
            // Scales the model 25 times, with a negative y factor that flips the vertical axis.
            GlState.scale(size, -size, size);
            // Reset the pose so the preview faces forward; restored after rendering
            float savedBodyYaw = e.bodyYaw;
            float savedPitch = e.pitch;
            float savedYaw = e.yaw;
            float savedPrevHeadYaw = e.prevHeadYaw;
            float savedHeadYaw = e.headYaw;
            float savedMotionX = e.motionX;
            float savedMotionY = e.motionY;
            float savedHeadPitch = e.headPitch;
            e.bodyYaw = 0.0F;
            e.pitch = 0.0F;
            e.yaw = 0.0F;
            e.headYaw = 0.0F;
            e.prevHeadYaw = 0.0F;
            e.motionX = 0.0F;
            e.motionY = 0.0F;
            e.headPitch = 0.0F;
            // The part references are swapped for defaults so the preview uses them, and restored
            // once rendering returns.
            ModelPart savedHead = e.parts.head;
            ModelPart savedBody = e.parts.body;
            ModelPart savedArms = e.parts.arms;
            e.parts.head = DrawUtils.defaultHead;
            e.parts.body = DrawUtils.defaultBody;
            e.parts.arms = DrawUtils.defaultArms;
            // An empty set is passed so no slot is hidden in the preview.
            e.setHiddenSlots(Collections.emptySet());
            ItemLighting.enableGUIStandardItemLighting();
            entityView.render(e, 0.0, 0.0, 0.0, tickLength);
            // Lighting is turned off after the model so later GUI drawing is not lit.
            GlState.disableLighting();
            e.parts.head = savedHead;
            e.parts.body = savedBody;
            e.parts.arms = savedArms;
            e.bodyYaw = savedBodyYaw;
            e.pitch = savedPitch;
            e.yaw = savedYaw;
            e.prevHeadYaw = savedPrevHeadYaw;
            e.headYaw = savedHeadYaw;
            e.motionX = savedMotionX;
            e.motionY = savedMotionY;
            e.headPitch = savedHeadPitch;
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
