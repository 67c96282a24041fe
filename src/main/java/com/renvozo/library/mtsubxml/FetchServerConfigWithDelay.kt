/*
 * Waits, then fetches all configs with a callback that keeps this delay, so that a failure can
 * retry after double the wait.
 */
package com.renvozo.library.mtsubxml

import appcontext.AppContextHolder
import com.renvozo.library.mtsub.MTSub
import kotlinx.coroutines.delay

internal suspend fun fetchServerConfigWithDelay(delayMillis: Long) {
    // A delay of exactly 1000 ms skips the wait and fetches at once.
    if (delayMillis != 1000L) {
        delay(delayMillis)
    }
    val tempCallback = ServerConfigCallback(delayMillis = delayMillis)
    MTSub.getConfigAll(
        context = AppContextHolder.appContext,
        appConfigCallback = tempCallback,
    )
}
