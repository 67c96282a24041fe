/*
 * Sends popup action events to the Teemo analytics tracker, dropping blank event ids and turning
 * the optional params map into event parameters.
 */
package com.lormeren.video.business.subscription

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import mediachooser.EventTracker2

class EventTrackerImpl: EventTracker2 {
    override fun reportPopupAction(eventType: Int, eventId: String, params: Map<String, String>?) {
        if (eventId.isBlank()) {
            return
        }
        Teemo.trackEvent(
            eventType,
            if (eventId.startsWith("vip_recharge_")) {
                1018
            } else {
                0
            },
            eventId,
            *(params ?: emptyMap()).map { (key, value) -> EventParam.Param(key, value) }.toTypedArray()
        )
    }
}
