/*
 * Declares the public tracking contract: a status query, tag and channel setters, many trackEvent
 * overloads taking an id, key-value pairs, params or Event objects, and calls that add params to,
 * count, remove or clear stored events by id.
 */
package com.bradalin.telemetry;

import com.renvozo.library.analytics.Event;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 对外统计接口
 */
public interface AnalyticsTracker {

    int getStatus();

    @Deprecated
    void setLegacyEvent(String eventId);

    void setTag(String tag);

    void trackEvent(String eventId, EventParam.Param... params);

    /**
     * A HashMap argument binds to this overload rather than the Map one, because Java picks the
     * most specific parameter type at compile time.
     */
    void trackEvent(HashMap<String, String> signal);

    void trackEvent(String eventId);

    void trackEvent(Map<String, String> map);

    void trackEvent(String eId, String key, String value);

    void trackEvent(String eId, String key, String value, boolean immediate, int index);

    void trackEvent(String eId, String key, String value, String p3);

    void addParams(String eventId, EventParam.Param... params);

    void trackEvent(Event event);

    void trackEvent(Event event, long ms);

    void setChannel(String channel);

    void removeEvents(String[] eventIds);

    void removeEvent(String eventId);

    int countEvents(String... eventIds);

    void clearEvents(String... eventIds);

}
