package com.bradalin.telemetry;

import com.renvozo.library.analytics.sdk.observer.param.EventParam;

/**
 * Event presets of the analytics agent.
 */
public interface EventAgent {

    /**
     * Parameters added to every later event with this id (the event's own values win).
     */
    void presetAutoEventParam(String eventId, EventParam.Param... params);
}
