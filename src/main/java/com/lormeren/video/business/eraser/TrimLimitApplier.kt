package com.lormeren.video.business.eraser

import kotlinx.coroutines.CoroutineScope

/**
 * Passes the limit in milliseconds to the screen's state holder, creating that holder on first
 * use.
 */
internal fun applyTrimLimit(screen: EraserVideoScreen, trimLimitMs: Long) {
    screen.stateHolder.setTrimDurationLimit(trimLimitMs)
}

/**
 * The effect block keyed by the trim limit: each time the limit changes (the subscription status
 * changed) it hands the new limit to the state holder.
 */
internal fun trimLimitEffect(screen: EraserVideoScreen, trimLimitMs: Long): suspend CoroutineScope.() -> Unit = {
    applyTrimLimit(screen, trimLimitMs)
}
