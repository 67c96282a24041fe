/*
 * Builds each loupe image from one captured frame. It maps the brush tip from preview coordinates
 * into the fitted video rect, crops a region around it about 1/3.2 of the frame's size, tints the
 * crop where the mask overlay is opaque, and draws the current stroke on top. The result is
 * published to loupeBitmap for the composable to show.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import kotlin.Pair
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

internal class LoupeFrameCollector(
    private val previewSizePx: Long,
    private val bitmap: Bitmap,
    private val videoSize: State<Pair<Int, Int>>,
    private val loupeBitmap: MutableState<ImageBitmap?>,
) : FlowCollector<MagnifierRenderState?> {
    override suspend fun emit(value: MagnifierRenderState?) {
        // A null state or a missing tip emits nothing, so the last loupe image stays on screen.
        val tip = value?.tip ?: return
        val videoFitRect = computeFitRect(previewSizePx, videoSize.value)
        // Keeps the divisions finite when the fitted rect is empty.
        val safeWidth = videoFitRect.width.coerceAtLeast(0.0001f)
        val safeHeight = videoFitRect.height.coerceAtLeast(0.0001f)
        // Normalises the tip to 0..1 inside the video, clamping touches outside it to the edge;
        // with left 100, width 800 and tip.x 500 this gives 0.5.
        val normalizedX = ((tip.x - videoFitRect.left) / safeWidth).coerceIn(0f, 1f)
        val normalizedY = ((tip.y - videoFitRect.top) / safeHeight).coerceIn(0f, 1f)
        val strokePoints = value.strokePoints
        val strokeWidthPx = value.strokeWidthPx
        val maskOverlay = value.maskOverlay
        val strokeColor = value.strokeColor
        val overlayColor = EraserMaskTint.toArgb()
        val zoomFactor = 3.2f
        // A frame under 8 px on either side is shown whole, without zooming.
        val resultBitmap = if (bitmap.width < 8 || bitmap.height < 8 || !zoomFactor.isFinite()) {
            bitmap
        } else {
            // With a 1080x1920 frame the crop is 337x600 (1080/3.2 truncated); it is at least 32
            // px but never larger than the frame.
            val cropWidth = (bitmap.width / zoomFactor).toInt().coerceIn(32, bitmap.width)
            val cropHeight = (bitmap.height / zoomFactor).toInt().coerceIn(32, bitmap.height)
            val sourceX = (normalizedX.coerceIn(0f, 1f) * bitmap.width).toInt()
            val sourceY = (normalizedY.coerceIn(0f, 1f) * bitmap.height).toInt()
            // Centres the crop on the tip but keeps it inside the frame: sourceX 1000 with width
            // 337 gives 832, clamped to 1080-337 = 743.
            val left = (sourceX - cropWidth / 2).coerceIn(0, bitmap.width - cropWidth)
            val top = (sourceY - cropHeight / 2).coerceIn(0, bitmap.height - cropHeight)
            // A new bitmap is allocated on every emission.
            Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888).also { bmp ->
                Canvas(bmp).also { canvas ->
                    canvas.drawBitmap(bitmap, Rect(left, top, left + cropWidth, top + cropHeight), Rect(0, 0, cropWidth, cropHeight), null)
                    if (maskOverlay != null && maskOverlay.width > 0 && maskOverlay.height > 0) {
                        // The mask may have another resolution, so the crop rect is scaled into
                        // mask pixels: left 743 of 1080 on a 540-wide mask gives 371.5, rounded to
                        // 372. Right and bottom are kept at least one pixel past left and top so
                        // the source rect is never empty.
                        val srcLeft = (left.toFloat() / bitmap.width * maskOverlay.width)
                            .roundToInt().coerceIn(0, maskOverlay.width - 1)
                        val srcTop = (top.toFloat() / bitmap.height * maskOverlay.height)
                            .roundToInt().coerceIn(0, maskOverlay.height - 1)
                        val srcRight = ((left + cropWidth).toFloat() / bitmap.width * maskOverlay.width)
                            .roundToInt().coerceIn(srcLeft + 1, maskOverlay.width)
                        val srcBottom = ((top + cropHeight).toFloat() / bitmap.height * maskOverlay.height)
                            .roundToInt().coerceIn(srcTop + 1, maskOverlay.height)
                        // Tint the crop, keeping it only where the mask is opaque.
                        val count = canvas.saveLayer(0f, 0f, cropWidth.toFloat(), cropHeight.toFloat(), null)
                        canvas.drawColor(overlayColor)
                        val maskPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).also {
                            it.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN)
                        }
                        canvas.drawBitmap(maskOverlay, Rect(srcLeft, srcTop, srcRight, srcBottom), Rect(0, 0, cropWidth, cropHeight), maskPaint)
                        // Because the tint and the DST_IN mask were drawn in a separate layer, the
                        // mask trims only the tint; restoring composites the trimmed tint over the
                        // frame crop.
                        canvas.restoreToCount(count)
                    }
                    // A stroke is drawn only with two or more points and a non-empty fitted rect.
                    if (strokePoints.size > 1 && videoFitRect.width > 0f && videoFitRect.height > 0f) {
                        val path = Path()
                        // Long strokes are sampled to 64 evenly spaced points that keep the first
                        // and last: with 200 points, i = 1 maps to index 3 and i = 63 to index
                        // 199.
                        val maxPoints = minOf(strokePoints.size, 64)
                        repeat(maxPoints) { i ->
                            val source = if (maxPoints == strokePoints.size) strokePoints[i]
                            else strokePoints[i * (strokePoints.lastIndex) / (maxPoints - 1)]
                            // Maps a preview point to frame pixels and then into crop-local
                            // coordinates; parts outside the crop are clipped by the canvas.
                            val localX = ((source.x - videoFitRect.left) / videoFitRect.width).coerceIn(0f, 1f) * bitmap.width - left
                            val localY = ((source.y - videoFitRect.top) / videoFitRect.height).coerceIn(0f, 1f) * bitmap.height - top
                            if (i == 0) path.moveTo(localX, localY) else path.lineTo(localX, localY)
                        }
                        // Scales the stroke width by the ratio of the frame's shorter side to the
                        // fitted rect's: width 30 on an 800x450 rect over a 1920x1080 frame gives
                        // 30/450*1080 = 72 px.
                        val scale = minOf(videoFitRect.width, videoFitRect.height)
                        val widthPx = (strokeWidthPx / scale) * minOf(bitmap.width, bitmap.height)
                        canvas.drawPath(path, android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).also {
                            it.color = strokeColor
                            it.style = android.graphics.Paint.Style.STROKE
                            it.strokeCap = android.graphics.Paint.Cap.ROUND
                            it.strokeJoin = android.graphics.Paint.Join.ROUND
                            it.strokeWidth = widthPx
                        })
                    }
                }
            }
        }
        // In the small-frame case this publishes the captured frame itself.
        loupeBitmap.value = resultBitmap.asImageBitmap()
    }
}
