package clock;

/**
 * Wall-clock helpers.
 */
public final class ClockUtil {
    private ClockUtil() {
    }

    /** The current time in whole seconds since the epoch. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
