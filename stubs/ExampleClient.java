import java.util.List;
import java.util.UUID;

/**
 * Example run on the stand-ins: plays the game client and the server. It puts a little sample data
 * in, loads the mod through its start, draws one frame and prints what the screen drew, then
 * clicks the first entry and prints the key dispatched.
 */
public class ExampleClient {
    public static void main(String[] args) {
        ClientContext client = ClientContext.get();
        client.connection = new Connection();
        sampleEntry("wings", "Wings", 300, 5, 2);
        sampleEntry("halo", "Halo", 120, 0, 0).limit = 10;

        EntryListScreen screen = ClientMod.load();
        client.drawFrame(120, 30);
        System.out.println("Screen drew: " + client.fontRenderer.drawn + " " + client.textRenderer.drawn);
        screen.onMouseClicked(120, 30, 0);
        System.out.println("Clicked the first entry, key dispatched: " + client.holder.getBus().dispatched);
    }

    private static Entry sampleEntry(String key, String name, int price, int stock, int held) {
        Entry entry = new Entry();
        entry.id = UUID.nameUUIDFromBytes(key.getBytes());
        entry.key = key;
        entry.name = name;
        entry.author = "Ann";
        entry.description = name + " for the player";
        entry.lines = List.of("Price " + price);
        entry.count = 1;
        entry.visible = true;
        entry.prices = new int[] {price};
        entry.stock = stock;
        ApiClient.instance.dataStore.getEntries().put(entry.id, entry);
        ApiClient.instance.dataStore.stock.put(entry.id, stock);
        ApiClient.instance.counts.put(entry.id, held);
        return entry;
    }
}
