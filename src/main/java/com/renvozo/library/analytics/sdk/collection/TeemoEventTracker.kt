package com.renvozo.library.analytics.sdk.collection

import com.renvozo.library.analytics.sdk.observer.param.EventParam

/**
 * Records events: track queues one, trackSyncIfSameThread stores it at once when called on the
 * recording thread (time, when positive, is the event's own time).
 */
interface TeemoEventTracker {

    fun track(params: EventParam)

    fun trackSyncIfSameThread(params: EventParam)

    fun trackSyncIfSameThread(params: EventParam, time: Long)
}
