/*
 * Builds the mask for an add stroke. It first asks the segment engine to run an everything-segment
 * on the frame, passing the normalized points and an alpha-only copy of the current mask, and
 * keeps that result only if it has content. In every other case it logs a warning and paints the
 * raw stroke points onto the base mask at the editable mask size.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.PointF
import app.analytics.Logger2
import logging.LoggerProvider
import com.nordadex.konnect.logger.Logger

internal suspend fun EraserVideoStateHolder.buildAutoAddMask(
    baseMask: Bitmap?,
    frame: Bitmap,
    normalizedPoints: Array<PointF>,
    editableMaskWidth: Int,
    editableMaskHeight: Int,
    points: List<PointF>,
    maskStrokePx: Float,
): Bitmap {
    // Stays null when there is no base mask. The fallback painter below gets the original
    // baseMask, not this alpha-only copy.
    val resolvedBaseMask = baseMask?.toAlphaOnlyMask()
    var segmentedMask: Bitmap? = null
    val segmentEngine = mediaKitHelper.segmentEngine
    if (segmentEngine != null) {
        if (segmentEngine.isUnavailable) {
            Logger2.error(segmentEngine.tag, "performEverythingSegment fail, isCleanup")
        } else {
            // The engine lock serializes calls to the detection service, so concurrent callers
            // queue here. The availability check above runs before the lock is taken.
            segmentedMask = synchronized(segmentEngine.lock) {
                val currentTimeMillis = System.currentTimeMillis()
                // A null detection service throws here instead of reaching the stroke fallback.
                val result = segmentEngine.detectionService!!.performEverythingSegment(
                    frame,
                    resolvedBaseMask,
                    normalizedPoints,
                    0.048f,
                )
                // The logged threshold text is written by hand and must be kept equal to the
                // literal passed above.
                Logger2.debug(
                    segmentEngine.tag,
                    "performEverythingSegment, cost:" + (System.currentTimeMillis() - currentTimeMillis) +
                        ", threshold:0.048, points:" + normalizedPoints.size,
                )
                result
            }
        }
    }
    // A missing engine, an unavailable engine, a null result and an empty mask all reach the
    // stroke fallback.
    if (segmentedMask != null && segmentedMask.hasMaskContent()) {
        return segmentedMask
    }
    Logger.warn(LoggerProvider.getLogger(), "EraserVideoStateHolder") {
        "performEverythingSegment returned empty mask, fallback to stroke mask"
    }
    return paintOnMask(
        base = baseMask,
        width = editableMaskWidth,
        height = editableMaskHeight,
        points = points,
        isAdd = true,
        strokeWidthPx = maskStrokePx,
    )
}
