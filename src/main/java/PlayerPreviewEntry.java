/*
 * Draws a rotatable, zoomable 3D preview of the session entity together with a set of member ids.
 * A left-button press on a hovered entry whose owner is not blocked starts a drag in mode 0; each
 * drawEntry recomputes provisional yaw and pitch deltas from the mouse, and release folds them
 * into yaw and pitch. A right-button press sets mode 1, which sets no angle here. Scrolling moves
 * zoomOffset between -25 and 0, which shortens the camera distance from 70.
 */
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * UI entry that displays a player preview with rotation and zoom controls.
 */
public class PlayerPreviewEntry extends BaseComponent {
    private final AccountSession session;
    private boolean dragging = false;
    /**
     * 0 for a rotation drag (any button but 1), 1 for a right-button drag.
     */
    private int dragMode = 0;
    private int dragStartX = 0;
    private int dragStartY = 0;
    /**
     * Provisional rotation for the current drag; only drawEntry sets them, and release adds them
     * to yaw and pitch and zeroes them.
     */
    private int yawDelta = 0;
    private int pitchDelta = 0;
    private int yaw = 0;
    private int pitch = 0;
    private int zoomOffset = 0;

    public PlayerPreviewEntry(AccountSession session) {
        this.session = session;
        // A negative z order, here -10.
        zOrder = -10;
    }

    @Override
    public void onMousePressed(int mouseX, int mouseY, int button) {
        try {
            super.onMousePressed(mouseX, mouseY, button);
            if (isHovered() && !this.owner.isBlocked()) {
                dragging = true;
                dragStartX = mouseX;
                dragStartY = mouseY;
                if (button == 1) {
                    dragMode = 1;
                } else {
                    dragMode = 0;
                }
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void onMouseReleased(int mouseX, int mouseY, int button) {
        try {
            super.onMouseReleased(mouseX, mouseY, button);
            if (dragging) {
                // A mode 1 drag leaves the deltas at zero, so release only ends the drag.
                if (dragMode == 0) {
                    yaw += yawDelta;
                    pitch += pitchDelta;
                    yawDelta = 0;
                    pitchDelta = 0;
                }
                dragging = false;
            }
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void onMouseScroll(int delta) {
        try {
            if (delta > 0) {
                // Scrolling up brings the view closer to the default, e.g. -25 to -20, capped at
                // 0; scrolling down steps by -5 to a floor of -25.
                zoomOffset = Math.min(0, zoomOffset + 5);
            } else if (delta < 0) {
                zoomOffset = Math.max(-25, zoomOffset - 5);
            }
            // Thrown for every delta, including 0; the catch below passes it to report as well, so
            // the crash handler sees it before it propagates.
            throw EventConsumed.INSTANCE;
        } catch (Throwable e) {
            throw report(e);
        }
    }

    @Override
    public void drawEntry(int x, int y, int width, int height, RenderContext2 context) {
        try {
            super.drawEntry(x, y, width, height, context);
            if (dragging && dragMode == 0) {
                // The quotient is cut to an int before the factor 3: a move of 40 px at guiScale 2
                // gives a yawDelta of 60.
                yawDelta = (int) ((mouseX - dragStartX) / guiScale) * 3;
                pitchDelta = (int) ((dragStartY - mouseY) / guiScale) * 3;
                // Total pitch is held in -30..30: with pitch 20 and a raw delta of 15, pitchDelta
                // becomes 10.
                if (pitch + pitchDelta > 30) {
                    pitchDelta = 30 - pitch;
                }
                if (pitch + pitchDelta < -30) {
                    pitchDelta = -30 - pitch;
                }
            }
            DrawUtils.drawPanel(x, y, width, height, DrawUtils.previewBackground, 3);
            drawOutline(x, y, width, height);
            GlState.pushMatrix();
            GlState.translate(x + width / 2.0, y + height - 75, 100.0);
            // Ranges from 45 at full zoom to 70 at zoomOffset 0.
            float cameraDistance = 70 + zoomOffset;
            GlState.rotate(pitch + pitchDelta, 1.0F, 0.0F, 0.0F);
            GlState.rotate(yaw + yawDelta, 0.0F, 1.0F, 0.0F);
            GlState.translate(0.0F, 40.0F, -4.0F);
            // A copy, so adding the focus id and collected members leaves the session's own member
            // collection unchanged.
            Set<UUID> set = new HashSet<>(session.getMembers());
            UUID uuid = session.getFocusId();
            // With a focus id, members collected for it and the id itself join the set; without
            // one, only the session members are drawn.
            if (uuid != null) {
                ApiClient.instance.collectMembers(set, session.getProfile(), uuid);
                set.add(uuid);
            }
            DrawUtils.drawEntityPreview(ClientContext.current().getTickLength(), cameraDistance, set, session.getProfile(),
                    session.getState().getEntity());
            GlState.popMatrix();
            renderChildren();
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
