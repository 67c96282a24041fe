/*
 * One logging method per value kind, each returning kotlin Unit. logCount, logFloat and
 * logTimedEvent take the value before the key.
 */
package com.nordadex.konnect.analytics.core;

import kotlin.Unit;

public interface AnalyticsSink {
   Unit logCount(int value, String key);

   Unit logEvent(String key, String value);

   Unit logFlag(String key, boolean value);

   Unit logFloat(float value, String key);

   Unit logObject(AnalyticsEvent event);

   Unit logScreen(String name);

   Unit logTimedEvent(long value, String key);

   Unit logValue(String key, double value);
}
