package integration;

import java.util.Map;

/** Receives the events web pages count through the bridge's count command. */
public interface AnalyticsLogger {
    void logEvent(int type, String eventId, Map<String, String> attributes);
}
