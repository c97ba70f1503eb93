/*
 * Builds and clears the sample data that tests read. reset empties every store on the shared
 * ApiClient and ClientContext singletons. entry, user and record build objects, register them in
 * that same data store and return them. The singletons outlive each test, so reset must run before
 * the helpers, or one test's data shows up in the next.
 */
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

/** Clears the shared client and server state, and puts sample server data in. */
final class TestData {
    private TestData() {
    }

    /**
     * Any new store that these helpers or the code under test fill must be cleared here as well.
     */
    static void reset() {
        DataStore data = ApiClient.instance.dataStore;
        data.records.clear();
        data.stock.clear();
        data.purchasedIds.clear();
        data.prioritizedIds.clear();
        data.getEntries().clear();
        data.getMembers().clear();
        data.getGroups().clear();
        ApiClient.instance.counts.clear();
        ApiClient.instance.pinnedIds.clear();
        ClientContext client = ClientContext.get();
        client.textRenderer.drawn.clear();
        client.fontRenderer.drawn.clear();
        client.holder.getBus().dispatched.clear();
        client.screen = null;
        GlState.rotations.clear();
    }

    /** An entry priced {price, -price}, so display mode 1 turns the price order around. */
    static Entry entry(String name, int price) {
        Entry entry = fill(new Entry(), name);
        entry.prices = new int[] {price, -price};
        ApiClient.instance.dataStore.getEntries().put(entry.id, entry);
        return entry;
    }

    static BasicUser user(String name) {
        BasicUser user = fill(new BasicUser(), name);
        ApiClient.instance.dataStore.getMembers().put(user.id, user);
        return user;
    }

    static EntryRecord record(String id, AccountData... listed) {
        EntryRecord record = new EntryRecord();
        record.id = id;
        ApiClient.instance.dataStore.records.put(id, record);
        // The group uses the record's id as its key and lists the given accounts' ids in argument
        // order. Stream.toList makes that list unmodifiable.
        ApiClient.instance.dataStore.getGroups().put(id, Stream.of(listed).map(AccountData::getId).toList());
        return record;
    }

    static List<UUID> ids(List<BaseComponent> panels) {
        // Keeps panel order, and a panel that is not an AbstractEntry throws ClassCastException.
        return panels.stream().map(panel -> ((AbstractEntry) panel).getId()).toList();
    }

    private static <T extends AccountData> T fill(T item, String name) {
        // A name-based UUID from the UTF-8 bytes, so the same name gives the same id in every
        // test. Locale.ROOT keeps the key independent of the default locale, so "Wings" always
        // gives "wings".
        item.id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        item.key = name.toLowerCase(Locale.ROOT);
        item.name = name;
        item.author = "Ann";
        item.description = "";
        item.count = 1;
        item.visible = true;
        return item;
    }
}
