/**
 * The tests sort users by last seen under NEW and OLD, and entries by price under EXPENSIVE and
 * CHEAP.
 */
public enum SortMode {
    EXPENSIVE, CHEAP, NEW, OLD
}
