/*
 * Sends analytics to the Teemo SDK. Only logObject reports anything; every other log method
 * returns Unit without sending. logObject flattens the event's six typed parameter maps into
 * string parameters, in the order string, boolean, int, long, float, double, then tracks the event
 * under its name and writes a debug line with the parameter count.
 */
package com.lormeren.video.analytics;

import android.util.Log;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

import com.nordadex.konnect.analytics.core.AnalyticsEvent;
import com.nordadex.konnect.analytics.core.AnalyticsSink;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class TeemoAnalyticsSink implements AnalyticsSink {
    public TeemoAnalyticsSink() {
    }

    @Override
    public final Unit logEvent(String event, String value) {
        // Returns Unit without sending anything, like the other simple log methods below.
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logScreen(String screenName) {
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logValue(String key, double value) {
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logFlag(String key, boolean value) {
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logFloat(float value, String eventName) {
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logCount(int value, String eventName) {
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logTimedEvent(long durationMillis, String event) {
        return Unit.INSTANCE;
    }

    @Override
    public final Unit logObject(AnalyticsEvent event) {
        // The event name becomes the Teemo event id.
        String eventID = event.getName();

        // Every typed parameter is sent to Teemo as a string value
        List list = CollectionsKt.createListBuilder();
        // String values are passed through unchanged.
        for (Map.Entry<String, String> entry : event.getStringParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            list.add(new EventParam.Param(key, value));
        }
        for (Map.Entry<String, Boolean> entry : event.getBooleanParams().entrySet()) {
            String key = entry.getKey();
            // The boolean map must not hold null values, because unboxing a null Boolean throws
            // NullPointerException.
            boolean booleanValue = entry.getValue().booleanValue();
            // String.valueOf gives "true" or "false".
            list.add(new EventParam.Param(key, String.valueOf(booleanValue)));
        }
        for (Map.Entry<String, Integer> entry : event.getIntParams().entrySet()) {
            String key = entry.getKey();
            // An int value of 3 becomes "3".
            int intValue = ((Number) entry.getValue()).intValue();
            list.add(new EventParam.Param(key, String.valueOf(intValue)));
        }
        for (Map.Entry<String, Long> entry : event.getLongParams().entrySet()) {
            String key = entry.getKey();
            long longValue = ((Number) entry.getValue()).longValue();
            list.add(new EventParam.Param(key, String.valueOf(longValue)));
        }
        for (Map.Entry<String, Float> entry : event.getFloatParams().entrySet()) {
            String key = entry.getKey();
            float floatValue = ((Number) entry.getValue()).floatValue();
            // Java's string form is used here, so 0.1f becomes "0.1", and a whole number such as
            // 2f keeps its ".0" and becomes "2.0".
            list.add(new EventParam.Param(key, String.valueOf(floatValue)));
        }
        for (Map.Entry<String, Double> entry : event.getDoubleParams().entrySet()) {
            String key = entry.getKey();
            double doubleValue = ((Number) entry.getValue()).doubleValue();
            // Doubles follow the same rule, so 3.0 becomes "3.0".
            list.add(new EventParam.Param(key, String.valueOf(doubleValue)));
        }
        // The list is not deduplicated, so a key that appears in two maps is sent twice, once for
        // each occurrence.
        EventParam.Param[] paramArr = (EventParam.Param[]) CollectionsKt.build(list).toArray(new EventParam.Param[0]);
        // With no parameters, the single-argument overload is called. Otherwise a copy of the
        // array is passed as the varargs.
        if (paramArr.length == 0) {
            Teemo.trackEvent(eventID);
        } else {
            Teemo.trackEvent(eventID, Arrays.copyOf(paramArr, paramArr.length));
        }

        // The debug line carries only the event id and the count, not the parameter values.
        Log.d("Teemo", "trackEvent: event=" + eventID + ", paramsCount=" + paramArr.length);
        return Unit.INSTANCE;
    }
}
