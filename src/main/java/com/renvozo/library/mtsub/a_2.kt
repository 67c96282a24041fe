package com.renvozo.library.mtsub

/**
 * The reporter that SubStatistics hands each paywall event to (app.analytics.EventTracker2
 * implements it and forwards to Teemo).
 */
interface a_2 {
    fun a(eventId: String, eventSource: Int, eventType: Int, eventParams: HashMap<String, String>)
}
