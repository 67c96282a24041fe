package com.renvozo.library.analytics.sdk.db.trace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trace infos the app has begun: per trace id, key-value pairs that go with its events
 * until the trace ends.
 */
public final class TraceManager {

    public static final int UPDATE_TYPE_OVERRIDE = 1;

    public static final int UPDATE_TYPE_APPEND = 2;

    private static final Map<String, Map<String, String>> traces = new LinkedHashMap<>();

    private TraceManager() {
    }

    /**
     * A begin sets the value (starting the trace if new). An update changes only a begun trace:
     * it replaces the value, or appends to it with a comma.
     */
    public static synchronized void updateTraceInfo(String modelId, String from, String info, boolean isUpdate, int updateType) {
        if (modelId == null || from == null) {
            return;
        }
        Map<String, String> trace = traces.get(modelId);
        if (trace == null) {
            if (isUpdate) {
                return;
            }
            trace = new LinkedHashMap<>();
            traces.put(modelId, trace);
        }
        String old = trace.get(from);
        if (isUpdate && updateType == UPDATE_TYPE_APPEND && old != null && !old.isEmpty()) {
            trace.put(from, old + "," + info);
        } else {
            trace.put(from, info);
        }
    }

    public static synchronized int deleteTraceInfo(String[] modelIds) {
        int count = 0;
        for (String id : modelIds) {
            if (id != null && traces.remove(id) != null) {
                count++;
            }
        }
        return count;
    }

    public static synchronized int clearAllTraceInfo() {
        int count = traces.size();
        traces.clear();
        return count;
    }

    /**
     * A copy of the begun traces.
     */
    public static synchronized Map<String, Map<String, String>> getTraceInfos() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : traces.entrySet()) {
            copy.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        }
        return copy;
    }
}
