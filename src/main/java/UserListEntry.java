/*
 * Draws one user as a list entry by previewing the session's player entity wearing only that
 * user's id, after applying the placement's transform when one is given. It gives AbstractEntry
 * the user's id and data. Its phase is read from ScreenStates.current on each call, so changing
 * current changes what it reads.
 */
import java.util.Collections;
import java.util.UUID;

/**
 * List entry for a user: previews the player wearing the user's id, at the user's placement.
 */
public class UserListEntry extends AbstractEntry {
    private final BasicUser user;
    private final Placement placement;

    public UserListEntry(BasicUser user, Placement placement, AccountSession session, BackgroundPanel container) {
        super(session, container);
        this.user = user;
        this.placement = placement;
    }

    @Override
    ScreenState getPhase() {
        return ScreenStates.current;
    }

    @Override
    public UUID getId() {
        return user.id;
    }

    @Override
    AccountData getData() {
        return user;
    }

    @Override
    void renderPreview() {
        // Without a placement, the preview draws under whatever transform is already active.
        if (placement != null) {
            Vec3f position = placement.getPosition();
            Vec3f rotation = placement.getRotation();
            Vec3f scale = placement.getScale();
            GlState.translate(position.x, position.y, position.z);
            // Rotates about X, then Y, then Z, in degrees, as Placement stores them.
            GlState.rotate(rotation.x, 1.0F, 0.0F, 0.0F);
            GlState.rotate(rotation.y, 0.0F, 1.0F, 0.0F);
            GlState.rotate(rotation.z, 0.0F, 0.0F, 1.0F);
            // Mirroring negates only the X scale.
            GlState.scale(placement.isMirrored() ? -scale.x : scale.x, scale.y, scale.z);
        }
        // Passes a one-element set, so the preview shows this user's id alone, which the placement
        // test checks through DrawUtils.previewIds.
        DrawUtils.drawEntityPreview(ClientContext.current().getTickLength(), 70.0F, Collections.singleton(user.id),
                session.getProfile(), session.getState().getEntity());
    }
}
