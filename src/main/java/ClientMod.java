/**
 * The start: the game client calls load when it loads the mod.
 */
public final class ClientMod {
    private ClientMod() {
    }

    public static EntryListScreen load() {
        // The session wraps client.player as it is at this moment.
        ClientContext client = ClientContext.get();
        AccountSession session = new AccountSession(client.player);
        // Incoming packets are routed to the registry's dispatcher before the first screen opens.
        client.getConnection().setListener(PacketRegistry.INSTANCE.dispatcher::dispatch);
        EntryFactory factory = new EntryFactory(session);
        // A null record filter, so the first screen shows the whole entry list.
        EntryListScreen screen = new EntryListScreen(session, factory, new FilteredEntryProvider(session), null);
        client.openScreen(screen);
        return screen;
    }
}
