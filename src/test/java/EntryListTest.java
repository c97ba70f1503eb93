/*
 * Exercises the entry and user providers, panels and the placement editor against TestData
 * fixtures and the client's recorders: text goes into textRenderer.drawn, dispatched keys into the
 * bus, preview ids into DrawUtils. Each test starts from TestData.reset and a fresh session,
 * factory and providers, yet writes straight into shared objects such as ApiClient's pinned ids
 * and counts. Most assertions compare ids in panel order, so they check filtering and sorting
 * together.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class EntryListTest {
    /**
     * The text a linked panel draws when its id has no bound key; the capture test sees it both
     * before binding and after Backspace clears the binding.
     */
    private static final String UNBOUND = "[ \u041d\u0415\u0422 ]";
    /**
     * The first text a panel draws while it waits for a key to bind.
     */
    private static final String CAPTURE = "\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430";
    private final ClientContext client = ClientContext.get();
    /**
     * A live reference to the recorder list, so clearing it in draw resets what later assertions
     * see.
     */
    private final List<String> drawn = client.textRenderer.drawn;
    private AccountSession session;
    private EntryFactory factory;
    private FilteredEntryProvider entries;
    private UserListProvider users;

    @BeforeEach
    void setUp() {
        TestData.reset();
        session = new AccountSession(client.player);
        factory = new EntryFactory(session);
        entries = new FilteredEntryProvider(session);
        users = new UserListProvider(session);
    }

    private List<UUID> listEntries(String query, SortMode mode) {
        return TestData.ids(entries.createPanels(factory, null, query, mode));
    }

    /**
     * Clears the recorder first so each assertion sees only this panel's text; the 60 by 60 size
     * matches a grid tile.
     */
    private void draw(BaseComponent panel) {
        drawn.clear();
        panel.drawEntry(0, 0, 60, 60, new RenderContext2(0, 0));
    }

    @Test
    void bindingEntriesListTheVisibleEntriesAndAClickDispatchesTheKey() {
        Entry hat = TestData.entry("Hat", 100);
        Entry cape = TestData.entry("Cape", 300);
        // visible false drops Ghost even though its price of 200 lies between the other two.
        TestData.entry("Ghost", 200).visible = false;

        List<BaseComponent> panels = entries.createPanels(factory, null, "", SortMode.EXPENSIVE);

        // EXPENSIVE puts Cape (300) before Hat (100).
        assertEquals(List.of(cape.id, hat.id), TestData.ids(panels));
        assertInstanceOf(ShopItemPanel.class, ((AbstractEntry) panels.get(0)).getContainer());
        draw(panels.get(0));
        // A panel with no linked id draws no text.
        assertTrue(drawn.isEmpty());
        // A click at y 30, below the top twenty units, dispatches the entry's key, here "cape".
        panels.get(0).onMouseClicked(10, 30, 0);
        assertEquals(List.of("cape"), client.holder.getBus().dispatched);
    }

    @Test
    void filtersDropEmptyAndNotExcludedEntriesAndTheQueryMatchesWordStarts() {
        Entry hat = TestData.entry("Red Hat", 100);
        // The query matches the start of a word in the name, tags or description: "head" hits
        // "headwear", "feath" hits "feathers", "blu" hits "Blue".
        hat.tags = List.of("fancy headwear");
        Entry cape = TestData.entry("Blue Cape", 300);
        // A count of 0 makes Cape an empty entry, which is dropped once hideEmpty is set.
        cape.count = 0;
        Entry wings = TestData.entry("Wings", 200);
        wings.description = "big feathers";

        assertEquals(List.of(hat.id), listEntries("head", SortMode.CHEAP));
        assertEquals(List.of(wings.id), listEntries("feath", SortMode.CHEAP));
        assertEquals(List.of(cape.id), listEntries("blu", SortMode.CHEAP));
        session.getSettings().hideEmpty = true;
        // CHEAP order: Hat at 100, then Wings at 200.
        assertEquals(List.of(hat.id, wings.id), listEntries("", SortMode.CHEAP));
        session.getSettings().onlyExcluded = true;
        session.getSettings().getIds(ScreenStates.EXCLUDED).add(wings.id);
        // onlyExcluded keeps only ids in the EXCLUDED set, and hideEmpty still applies.
        assertEquals(List.of(wings.id), listEntries("", SortMode.CHEAP));
    }

    @Test
    void entriesSortByTheDisplayModesPriceThenExcludedThenPinnedFirst() {
        Entry a = TestData.entry("A", 100);
        Entry b = TestData.entry("B", 300);
        Entry c = TestData.entry("C", 200);
        Entry d = TestData.entry("D", 50);

        // Prices 50, 100, 200 and 300 sort ascending as D, A, C, B.
        assertEquals(List.of(d.id, a.id, c.id, b.id), listEntries("", SortMode.CHEAP));
        assertEquals(List.of(b.id, c.id, a.id, d.id), listEntries("", SortMode.EXPENSIVE));
        session.getSettings().displayMode = 1;
        // Display mode 1 reads each entry's second price, and CHEAP then gives the reverse of mode
        // 0's order.
        assertEquals(List.of(b.id, c.id, a.id, d.id), listEntries("", SortMode.CHEAP));
        session.getSettings().displayMode = 0;
        session.getSettings().getIds(ScreenStates.EXCLUDED).add(c.id);
        ApiClient.instance.pinnedIds.add(b.id);
        // Pinned B comes first, then excluded C, then the rest by price: D at 50, A at 100.
        assertEquals(List.of(b.id, c.id, d.id, a.id), listEntries("", SortMode.CHEAP));
    }

    @Test
    void aLinkedEntryCapturesTheNextKeyAfterAClickInItsTopTwentyUnits() {
        Entry hat = TestData.entry("Hat", 100);
        hat.linkCount = 1;
        // One link, plus the id listed for the current phase, makes the panel draw its key label.
        session.getState().linkedIds.put(ScreenStates.current, Set.of(hat.id));
        BaseComponent panel = entries.createPanels(factory, null, "", SortMode.CHEAP).get(0);
        draw(panel);
        assertEquals(List.of(UNBOUND), drawn);

        // A click in the top twenty units starts capture and uses up the link, taking linkCount
        // from 1 to 0.
        panel.onMouseClicked(10, 5, 0);
        assertEquals(0, hat.linkCount);
        // Escape neither binds nor ends capture: the capture prompt is still drawn first
        // afterwards.
        panel.keyTyped('\0', Keyboard.KEY_ESCAPE);
        draw(panel);
        assertEquals(CAPTURE, drawn.get(0));
        // A binds, and the label then shows its key name between the two color codes.
        panel.keyTyped('a', Keyboard.KEY_A);
        draw(panel);
        assertEquals(List.of("[ " + ChatFormat.GRAY + "A" + ChatFormat.WHITE + " ]"), drawn);

        // After a click followed by a press at the same point, typing B leaves the binding at A,
        // so no capture is running when B arrives.
        panel.onMouseClicked(10, 5, 0);
        panel.onMousePressed(10, 5, 0);
        panel.keyTyped('b', Keyboard.KEY_B);
        assertEquals("A", BindingService.instance.getBoundKey(hat.id));
        panel.onMouseClicked(10, 5, 0);
        // Backspace during capture clears the binding, and the label goes back to UNBOUND.
        panel.keyTyped('\b', Keyboard.KEY_BACK);
        draw(panel);
        assertEquals(List.of(UNBOUND), drawn);
        // None of the clicks in the top band dispatched anything.
        assertTrue(client.holder.getBus().dispatched.isEmpty());

        // A click at y 40, outside the top band, dispatches the key as in the first test.
        panel.onMouseClicked(10, 40, 0);
        assertEquals(List.of("hat"), client.holder.getBus().dispatched);
    }

    @Test
    void theTooltipIsNameAuthorAndLinesBuiltOnce() {
        Entry hat = TestData.entry("Hat", 100);
        hat.lines = List.of("Warm", "Soft");
        TestData.entry("Cape", 50);
        List<BaseComponent> panels = entries.createPanels(factory, null, "", SortMode.EXPENSIVE);

        // EXPENSIVE puts Hat (100) before Cape (50). Hat's tooltip is its name, an author line,
        // then its own lines.
        panels.get(0).storeTooltip();
        assertEquals(List.of("Hat", "\u0410\u0432\u0442\u043e\u0440 Ann", "Warm", "Soft"), session.takeTooltip());
        // Renaming after the first build leaves the tooltip unchanged, so each panel builds its
        // lines once and reuses them.
        hat.name = "Renamed";
        panels.get(0).storeTooltip();
        assertEquals("Hat", session.takeTooltip().get(0));
        panels.get(1).storeTooltip();
        // With no lines set, only the name and the author line appear.
        assertEquals(List.of("Cape", "\u0410\u0432\u0442\u043e\u0440 Ann"), session.takeTooltip());
    }

    @Test
    void trackedMembersComeFromOpenRecordsOnceEach() {
        BasicUser friend = TestData.user("Friend");
        friend.friend = true;
        BasicUser invited = TestData.user("Invited");
        invited.invited = true;
        BasicUser held = TestData.user("Held");
        ApiClient.instance.counts.put(held.id, 1);
        BasicUser limited = TestData.user("Limited");
        limited.limit = 3;
        BasicUser exempt = TestData.user("Exempt");
        exempt.limit = 3;
        exempt.exempt = true;
        BasicUser pinned = TestData.user("Pinned");
        ApiClient.instance.pinnedIds.add(pinned.id);
        BasicUser favorite = TestData.user("Favorite");
        favorite.friend = true;
        session.getSettings().getIds(ScreenStates.FAVORITES).add(favorite.id);
        BasicUser hidden = TestData.user("Hidden");
        hidden.friend = true;
        hidden.hidden = true;
        BasicUser plain = TestData.user("Plain");
        // Kept: the friend, the invited user, the one held once, the one limited to 3 without
        // exemption, and the pinned one. Dropped: the exempt one, the friend marked as favorite,
        // the hidden friend, and the plain user.
        TestData.record("open", friend, invited, held, limited, exempt, pinned, favorite, hidden, plain);
        // Each extra record repeats a member of "open", and the disabled and archived ones bring
        // no one new, so the friend listed twice still appears once.
        TestData.record("second", friend);
        TestData.record("disabled", invited).disabled = true;
        TestData.record("archived", held).archived = true;

        List<BaseComponent> panels = new TrackedEntryProvider(session).createPanels(factory, null, "", SortMode.NEW);

        assertEquals(List.of(friend.id, invited.id, held.id, limited.id, pinned.id), TestData.ids(panels));
    }

    @Test
    void usersOfARecordBecomeEntriesWithTheirPlacement() {
        BasicUser ann = TestData.user("Ann");
        ann.lastSeen = 1;
        ann.placement = new Placement(new Vec3f(0, 0, 0), new Vec3f(0, 0, 0), new Vec3f(1, 1, 1), false);
        BasicUser bob = TestData.user("Bob");
        bob.lastSeen = 2;
        EntryRecord byName = TestData.record("Bob");
        byName.placement = new Placement(new Vec3f(1, 2, 3), new Vec3f(0, 90, 0), new Vec3f(1, 1, 1), true);
        BasicUser carl = TestData.user("Carl");
        EntryRecord team = TestData.record("team", ann, bob, carl);

        List<BaseComponent> panels = users.createPanels(factory, team, "", SortMode.NEW);

        // NEW puts the larger lastSeen first: Bob (2), then Ann (1), then Carl, who was given
        // none.
        assertEquals(List.of(bob.id, ann.id, carl.id), TestData.ids(panels));
        assertSame(ann.placement, users.getPlacement(ann));
        // Bob has no placement of his own, so the record named Bob supplies one; Carl has neither
        // and gets null.
        assertSame(byName.placement, users.getPlacement(bob));
        assertNull(users.getPlacement(carl));
        panels.get(0).drawEntry(0, 0, 60, 60, new RenderContext2(0, 0));
        // Drawing Bob's panel previews his id alone.
        assertEquals(Set.of(bob.id), DrawUtils.previewIds);
        // "an" matches the start of Ann only.
        assertEquals(List.of(ann.id), TestData.ids(users.createPanels(factory, team, "an", SortMode.NEW)));
        assertNull(client.screen);
    }

    @Test
    void userVisibilityRules() {
        BasicUser user = TestData.user("User");
        assertFalse(users.isVisible(null));
        assertTrue(users.isVisible(user));
        // A count of 20000 hides a user and 19999 does not.
        user.count = 20000;
        assertFalse(users.isVisible(user));
        user.count = 19999;
        user.hidden = true;
        assertFalse(users.isVisible(user));
        // Being a favorite outweighs hidden.
        session.getSettings().getIds(ScreenStates.FAVORITES).add(user.id);
        assertTrue(users.isVisible(user));
        session.getSettings().getIds(ScreenStates.FAVORITES).clear();
        user.hidden = false;
        // Tier 1 hides the user until the player holds one of its id.
        user.tier = 1;
        assertFalse(users.isVisible(user));
        ApiClient.instance.counts.put(user.id, 1);
        assertTrue(users.isVisible(user));
        // An expiry already in the past hides the user again.
        user.expiry = Instant.now().minusSeconds(1);
        assertFalse(users.isVisible(user));
        user.expiry = null;
        // onlyFavorites hides a user who is not in FAVORITES.
        session.getSettings().onlyFavorites = true;
        assertFalse(users.isVisible(user));
    }

    @Test
    void usersSortByFlagsOverTheModeAndPrioritizedFirstOnlyWithFavorites() {
        BasicUser top = TestData.user("Top");
        top.topPriority = true;
        BasicUser held = TestData.user("Held");
        ApiClient.instance.counts.put(held.id, 1);
        BasicUser lit = TestData.user("Lit");
        lit.highlighted = true;
        BasicUser featured = TestData.user("Featured");
        featured.featured = true;
        BasicUser pinned = TestData.user("Pinned");
        ApiClient.instance.pinnedIds.add(pinned.id);
        BasicUser old = TestData.user("Old");
        old.lastSeen = 1;
        BasicUser recent = TestData.user("Recent");
        recent.lastSeen = 2;
        ApiClient.instance.dataStore.prioritizedIds.add(old.id);
        List<BasicUser> list = new ArrayList<>(List.of(old, pinned, recent, featured, lit, held, top));

        users.sortEntries(list, SortMode.NEW);
        // Flags outrank the mode in this order: top priority, held, highlighted, featured, pinned.
        // The unflagged users follow by lastSeen, newest first under NEW.
        assertEquals(List.of(top, held, lit, featured, pinned, recent, old), list);
        users.sortEntries(list, SortMode.OLD);
        // OLD reverses only the unflagged tail, putting Old (1) before Recent (2).
        assertEquals(List.of(top, held, lit, featured, pinned, old, recent), list);

        BasicUser favorite = TestData.user("Favorite");
        session.getSettings().getIds(ScreenStates.FAVORITES).add(favorite.id);
        list.add(favorite);
        users.sortEntries(list, SortMode.NEW);
        // Once FAVORITES is non-empty, the prioritized Old moves to the very front, and the
        // favorite lands after pinned and before Recent.
        assertEquals(List.of(old, top, held, lit, featured, pinned, favorite, recent), list);
    }

    @Test
    void aGroupWithoutPlacementGetsTheStoredOneOrAFreshDefault() {
        Placement stored = new Placement(new Vec3f(1, 1, 1), new Vec3f(0, 0, 0), new Vec3f(1, 1, 1), false);
        TestData.record("team").placement = stored;
        EntryRecord filter = new EntryRecord();
        filter.id = "team";
        // The filter has no placement, but its id names a stored record, and the assertion shows
        // the filter gets that same placement object.
        users.createPanels(factory, filter, "", SortMode.NEW);
        assertSame(stored, filter.getPlacement());

        EntryRecord unknown = TestData.record("unknown");
        // A record with no stored placement gets a new one with position x 0.
        users.createPanels(factory, unknown, "", SortMode.NEW);
        assertNotNull(unknown.getPlacement());
        assertEquals(0, unknown.getPlacement().getPosition().x);
    }

    @Test
    void acceptsAGroupWithNoVisibleUser() {
        BasicUser gone = TestData.user("Gone");
        gone.visible = false;
        // accepts is true when no listed user is visible, including an empty record, and false
        // once any listed user is visible.
        assertTrue(users.accepts(TestData.record("empty")));
        assertTrue(users.accepts(TestData.record("hidden", gone)));
        assertFalse(users.accepts(TestData.record("team", gone, TestData.user("Here"))));
    }

    @Test
    void placementEditorChangesTheValueUnderTheWheelAndEscapeGoesBack() {
        BaseComponent previous = new BaseComponent();
        client.openScreen(previous);
        Vec3f rotation = new Vec3f(0, 0, 0);
        PlacementEditor editor = new PlacementEditor(new Vec3f(0, 0, 0), rotation, new Vec3f(1, 1, 1));
        // The editor remembered previous when it was built, not when it was shown.
        editor.show();
        assertSame(editor, client.screen);

        // Each row draws its label, then x, y and z. With the editor at 0, 0 and the point at 125,
        // 24, column floorDiv(55, 50) = 1 and row floorDiv(14, 12) = 1 select rotation.y.
        client.drawFrame(125, 24);
        assertEquals(List.of("position", "0.0", "0.0", "0.0", "rotation", "0.0", "0.0", "0.0", "scale", "1.0", "1.0", "1.0"), drawn);
        editor.onMouseScroll(1);
        editor.onMouseScroll(1);
        editor.onMouseScroll(-1);
        // Two steps up and one step down leave rotation.y at 1, and rotation.x is untouched.
        assertEquals(1, rotation.y);
        assertEquals(0, rotation.x);

        editor.keyTyped('\0', Keyboard.KEY_ESCAPE);
        assertSame(previous, client.screen);
    }
}
