package integration;

/**
 * Where the web view sends the events its pages count: to {@link #analyticsLogger} when the host
 * app has set one, otherwise to the page's script listener.
 */
public final class AnalyticsManager {

    public static final AnalyticsManager instance = new AnalyticsManager();

    /** Set by the host app; null while web events are not collected. */
    public static volatile AnalyticsLogger analyticsLogger;

    private AnalyticsManager() {
    }

    public boolean isAnalyticsEnabled() {
        return analyticsLogger != null;
    }
}
