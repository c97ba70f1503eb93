/*
 * Holds one server-sent list item as public, mutable fields with plain getters. It adds three
 * derived reads: a price per display mode, a scaled base price, and an owned count taken from the
 * shared ApiClient counts and capped by a slot number. BasicUser and Entry extend it with their
 * own fields.
 */
import java.time.Instant;
import java.util.List;
import java.util.UUID;

/**
 * What the server sends for one item of an account list. Author, description, tags, lines and
 * expiry may be null; prices holds one price per display mode.
 */
public class AccountData {
    public UUID id;
    public String key;
    public String name;
    public int count;
    public boolean visible;
    public String author;
    public String description;
    public List<String> tags;
    public List<String> lines;
    /**
     * Starts with a single price, so only display mode 0 can be read until more prices are set.
     */
    public int[] prices = {0};
    public int stock;
    public int limit;
    public boolean free;
    public boolean isNew;
    public boolean highlighted;
    public boolean topPriority;
    public Instant expiry;

    public UUID getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getLines() {
        return lines;
    }

    public int getStock() {
        return stock;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public Instant getExpiry() {
        return expiry;
    }

    /**
     * Indexes prices directly by the mode, so displayMode must lie in 0 to prices.length - 1; any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    public int getScore(int displayMode) {
        return prices[displayMode];
    }

    /**
     * Always scales the mode-0 price, whatever the display mode. Math.round rounds halves up, so a
     * price of 3 with multiplier 0.5 gives 1.5, which becomes 2.
     */
    public int computePrice(float multiplier) {
        return Math.round(prices[0] * multiplier);
    }

    /**
     * How many of this id the player holds, at most the given number of slots.
     */
    public int countOwned(int slots) {
        // An id missing from counts reads as the map's default return value, which is 0 in
        // fastutil unless changed. For example, 5 held with 3 slots gives 3.
        return Math.min(ApiClient.instance.counts.getInt(id), slots);
    }
}
