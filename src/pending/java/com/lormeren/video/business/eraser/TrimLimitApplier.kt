package com.lormeren.video.business.eraser

/**
 * Passes the limit in milliseconds to the screen's state holder, creating that holder on first
 * use.
 */
internal fun applyTrimLimit(screen: EraserVideoScreen, trimLimitMs: Long) {
    screen.stateHolder.setTrimDurationLimit(trimLimitMs)
}
