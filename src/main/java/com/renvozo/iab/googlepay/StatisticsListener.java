package com.renvozo.iab.googlepay;

import java.util.HashMap;

/**
 * Receives the payment SDK's statistics events (app.statistics.StatisticsHelper.reportEvent);
 * app.statistics.StatisticsReporter sends them to analytics.
 */
public interface StatisticsListener {
    void onEvent(String eventId, HashMap eventParams);
}
