/*
 * Forwards each a_2 event to Teemo.trackEvent: every map entry becomes an EventParam.Param in map
 * iteration order, and the "duration_time" entry, as a Long or 0 when absent, becomes the event
 * duration.
 */
package app.analytics

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.mtsub.a_2

class EventTracker2 : a_2 {
    override fun a(
        eventId: String,
        eventSource: Int,
        eventType: Int,
        eventParams: HashMap<String, String>
    ) {
        val paramArray = arrayOfNulls<EventParam.Param>(eventParams.size)
        // A present but non-numeric value makes toLong throw NumberFormatException.
        val durationTime = eventParams["duration_time"]?.toLong() ?: 0L
        var index = 0
        for (entry in eventParams.entries) {
            paramArray[index++] = EventParam.Param(entry.key, "" + entry.value)
        }
        Teemo.trackEvent(
            eventType,
            eventSource,
            eventId,
            durationTime,
            0,
            *paramArray
        )
    }
}
