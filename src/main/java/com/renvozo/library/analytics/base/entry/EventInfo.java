package com.renvozo.library.analytics.base.entry;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event as stored in the events table: id, type and source, when it happened, how
 * long it lasted, and its parameters as a JSON object.
 */
public final class EventInfo {

    public final String eventId;

    public final int eventType;

    public final int eventSource;

    public final long time;

    public final long duration;

    public final long usingTime;

    public final long usingDuration;

    public final String params;

    public final String deviceInfo;

    private EventInfo(Builder builder) {
        eventId = builder.eventId;
        eventType = builder.eventType;
        eventSource = builder.eventSource;
        time = builder.time > 0 ? builder.time : System.currentTimeMillis();
        duration = builder.duration;
        usingTime = builder.usingTime;
        usingDuration = builder.usingDuration;
        if (builder.params != null) {
            params = builder.params;
        } else {
            params = builder.paramJson.toString();
        }
        deviceInfo = builder.deviceInfo;
    }

    /**
     * The row for the events table; persistent events survive the upload clean-up.
     */
    public ContentValues toContentValues(boolean persistent, int priority) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("event_type", eventType);
        values.put("event_source", eventSource);
        values.put("time", time);
        values.put("duration", duration);
        values.put("params", params);
        if (deviceInfo != null) {
            values.put("device_info", deviceInfo);
        }
        values.put("event_persistent", persistent ? 1 : 0);
        values.put("event_priority", priority);
        return values;
    }

    @Override
    public String toString() {
        return "EventInfo{eventId='" + eventId + "', type=" + eventType + ", source=" + eventSource
                + ", time=" + time + ", duration=" + duration + ", params=" + params + '}';
    }

    public static final class Builder {

        private String eventId;

        private int eventType;

        private int eventSource;

        private long time;

        private long duration;

        private long usingTime;

        private long usingDuration;

        private String params;

        private String deviceInfo;

        private final JSONObject paramJson = new JSONObject();

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setEventSource(int eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setUsingTime(long usingTime) {
            this.usingTime = usingTime;
            return this;
        }

        public Builder setUsingDuration(long usingDuration) {
            this.usingDuration = usingDuration;
            return this;
        }

        /**
         * The parameters as ready JSON; replaces those added one by one.
         */
        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        /**
         * A null key or value is skipped; a repeated key keeps the last value.
         */
        public Builder addParams(String key, String value) {
            if (key != null && value != null) {
                try {
                    paramJson.put(key, value);
                } catch (JSONException ignored) {
                }
            }
            return this;
        }

        public EventInfo build() {
            return new EventInfo(this);
        }
    }
}
