/** Stand-in for the client's item lighting: changes nothing. */
public final class ItemLighting {
    public static void enableGUIStandardItemLighting() {
    }
}
