/**
 * Formats a duration as days, hours, minutes and seconds, largest first, skipping zero units.
 */
public final class TimeFormatter {
    /**
     * Milliseconds per day, hour, minute and second, largest first, matching UNIT_NAMES by index.
     */
    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L};
    private static final String[] UNIT_NAMES = {"d", "h", "m", "s"};

    private TimeFormatter() {
    }

    /**
     * At most maxUnits units: format(90061000, 2) is "1d 1h".
     */
    public static String format(long millis, int maxUnits) {
        StringBuilder result = new StringBuilder();
        int used = 0;
        for (int i = 0; i < UNIT_MILLIS.length && used < maxUnits; i++) {
            // Each unit takes what fits and leaves the remainder for the smaller ones, so 90061000
            // splits into 1 day, 1 hour, 1 minute and 1 second.
            long amount = millis / UNIT_MILLIS[i];
            millis %= UNIT_MILLIS[i];
            // Zero units are skipped and do not count toward maxUnits, so 3600000 with two units
            // gives "1h". Negative or sub-second input, or maxUnits 0, gives an empty string.
            if (amount > 0) {
                // The post-increment puts a space before every unit except the first.
                if (used++ > 0) {
                    result.append(' ');
                }
                result.append(amount).append(UNIT_NAMES[i]);
            }
        }
        return result.toString();
    }
}
