/*
 * Runs whole client flows: loading the mod and opening its list screen, filtering and clicking
 * entries, turning and zooming the player preview, choosing what the preview wears, and entering a
 * nickname in a prompt. Frames are drawn through client.drawFrame, and text and rotations are read
 * back from the shared renderer list and GlState. Each test resets the test data and starts a
 * fresh connection.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class StartTest {
    private final ClientContext client = ClientContext.get();
    private final List<String> text = client.textRenderer.drawn;
    private final AccountSession session = new AccountSession(client.player);
    private EntryListScreen screen;

    @BeforeEach
    void setUp() {
        TestData.reset();
        client.connection = new Connection();
    }

    private void openListScreen() {
        screen = new EntryListScreen(session, new EntryFactory(session), new FilteredEntryProvider(session), null);
        client.openScreen(screen);
    }

    @Test
    void loadingTheModShowsTheEntriesAndJoinsTheConnection() {
        TestData.entry("Hat", 100);
        TestData.entry("Cape", 200);
        // Loading opens the returned screen at once, with no further call needed.
        EntryListScreen loaded = ClientMod.load();
        assertSame(loaded, client.screen);

        client.drawFrame(110, 10);
        // At this mouse position the frame draws Cape and an author line; filtering by "ha" then
        // puts Hat first.
        assertEquals(List.of("Cape", "\u0410\u0432\u0442\u043e\u0440 Ann"), text);
        loaded.setQuery("ha");
        text.clear();
        client.drawFrame(110, 10);
        assertEquals("Hat", text.get(0));
        // The click dispatches the lowercased entry name on the holder's bus.
        loaded.onMouseClicked(110, 30, 0);
        assertEquals(List.of("hat"), client.holder.getBus().dispatched);

        List<String> received = new ArrayList<>();
        // A listener registered after load still gets packets, run on the next tick.
        PacketRegistry.INSTANCE.registerStringListener("test:start", received::add);
        client.connection.receive(new InboundPacket("test:start", Unpooled.copiedBuffer("hi", StandardCharsets.UTF_8)));
        client.tick();
        assertEquals(List.of("hi"), received);
    }

    private List<Float> previewAngles(int mouseX, int mouseY) {
        GlState.rotations.clear();
        client.drawFrame(mouseX, mouseY);
        // The first two rotations of a frame belong to the preview, and only their angle component
        // is compared.
        return List.of(GlState.rotations.get(0)[0], GlState.rotations.get(1)[0]);
    }

    @Test
    void draggingThePreviewTurnsItWithinThePitchLimitAndTheWheelZooms() {
        openListScreen();
        client.drawFrame(50, 100);
        screen.onMousePressed(50, 100, 0);
        // Only a left drag turns the preview; after release, moving the mouse or a right drag
        // changes nothing.
        assertEquals(List.of(30F, 30F), previewAngles(60, 90));
        screen.onMouseReleased(60, 90, 0);
        assertEquals(List.of(30F, 30F), previewAngles(0, 0));
        screen.onMousePressed(60, 90, 0);
        // Dragging up past the limit holds the angle at 30, and dragging down swings it to -30.
        assertEquals(List.of(30F, 30F), previewAngles(60, 70));
        assertEquals(List.of(-30F, 30F), previewAngles(60, 120));
        screen.onMouseReleased(60, 120, 0);
        screen.onMousePressed(60, 120, 1);
        assertEquals(List.of(-30F, 30F), previewAngles(90, 20));
        screen.onMouseReleased(90, 20, 1);

        for (int i = 0; i < 6; i++) {
            screen.onMouseScroll(-1);
        }
        client.drawFrame(50, 100);
        // Six scrolls of -1 bring the distance to 45 and six of +1 to 70; a zero scroll throws
        // EventConsumed.
        assertEquals(45F, DrawUtils.previewDistance);
        for (int i = 0; i < 6; i++) {
            screen.onMouseScroll(1);
        }
        client.drawFrame(50, 100);
        assertEquals(70F, DrawUtils.previewDistance);
        assertThrows(EventConsumed.class, () -> new PlayerPreviewEntry(session).onMouseScroll(0));
    }

    @Test
    void thePreviewWearsTheWornIdsAndTheFocusWithWhatBelongsToIt() {
        UUID worn = UUID.randomUUID();
        UUID bundle = UUID.randomUUID();
        UUID part = UUID.randomUUID();
        session.getMembers().add(worn);
        ApiClient.instance.dataStore.getGroups().put(bundle.toString(), List.of(part));
        openListScreen();
        client.drawFrame(0, 0);
        assertEquals(Set.of(worn), DrawUtils.previewIds);
        // Focusing a bundle adds the bundle and the parts in its group to the worn ids.
        session.setFocusId(bundle);
        client.drawFrame(0, 0);
        assertEquals(Set.of(worn, bundle, part), DrawUtils.previewIds);
    }

    private static void type(NicknameScreen prompt, String name) {
        for (char c : name.toCharArray()) {
            prompt.keyTyped(c, 0);
        }
        // Enter with KEY_RETURN submits whatever the field holds.
        prompt.keyTyped('\r', Keyboard.KEY_RETURN);
    }

    private NicknameScreen openPrompt() {
        TestData.user("Bob");
        openListScreen();
        NicknameScreen prompt = new NicknameScreen(screen);
        client.openScreen(prompt);
        return prompt;
    }

    @Test
    void aKnownNameGoesToTheListScreenAndClosesThePrompt() {
        NicknameScreen prompt = openPrompt();
        // An empty name is not submitted, so the prompt stays open.
        type(prompt, "");
        assertSame(prompt, client.screen);
        type(prompt, "Bob");
        assertSame(screen, client.screen);
        client.drawFrame(0, 0);
        assertTrue(text.contains("Bob"));
    }

    @Test
    void anUnknownNameShowsTheErrorAndTheNextSubmitWaitsForTheCooldown() throws InterruptedException {
        NicknameScreen prompt = openPrompt();
        type(prompt, "Al");
        assertSame(prompt, client.screen);
        client.drawFrame(0, 0);
        assertTrue(text.contains(ChatFormat.RED + "Al"));

        prompt.keyTyped('\b', Keyboard.KEY_BACK);
        prompt.keyTyped('\b', Keyboard.KEY_BACK);
        // Submitting again within the cooldown is ignored; after 1.3 seconds a bare Enter submits
        // the Bob still in the field.
        type(prompt, "Bob");
        assertSame(prompt, client.screen);
        Thread.sleep(1300);
        type(prompt, "");
        assertSame(screen, client.screen);
    }
}
