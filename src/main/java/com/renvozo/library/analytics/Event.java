package com.renvozo.library.analytics;

import com.renvozo.library.analytics.sdk.observer.param.EventParam;

/**
 * One event as the app tracks it: its id, type and source (accType), time (0: now), priority
 * and parameters. The short forms are type 1 (a normal event) from source 1 (the app).
 */
public class Event {

    public static final int TYPE_NORMAL = 1;

    public static final int SOURCE_APP = 1;

    public final int type;

    public final int accType;

    public final String eventId;

    public final long timeStamp;

    public final int priority;

    public final EventParam.Param[] params;

    public Event(String eventId, long timeStamp, int priority, EventParam.Param... params) {
        this(TYPE_NORMAL, SOURCE_APP, eventId, timeStamp, priority, params);
    }

    public Event(int type, int accType, String eventId, long timeStamp, int priority, EventParam.Param... params) {
        this.type = type;
        this.accType = accType;
        this.eventId = eventId;
        this.timeStamp = timeStamp;
        this.priority = priority;
        this.params = params;
    }

    /**
     * The form the collector records; a positive priority marks the event as forced.
     */
    public EventParam toEventParam(EventParam.Param[] extraParams) {
        EventParam.Param[] all = params;
        if (extraParams != null && extraParams.length > 0) {
            int own = params == null ? 0 : params.length;
            all = new EventParam.Param[extraParams.length + own];
            System.arraycopy(extraParams, 0, all, 0, extraParams.length);
            if (own > 0) {
                System.arraycopy(params, 0, all, extraParams.length, own);
            }
        }
        return new EventParam(type, accType, eventId, 0L, priority > 0 ? EventParam.FLAG_FORCE : 0, all);
    }
}
