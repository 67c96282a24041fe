/*
 * Passes a millisecond enhance trim limit straight to the studio state.
 */
package com.lormeren.video.business.editor

internal fun VideoStudioScreen.setEnhanceTrimLimit(enhanceTrimLimitMs: Long) {
    studioState.setEnhanceTrimDurationLimit(enhanceTrimLimitMs)
}
