/*
 * Lays out the trim timeline area. A column holds either a blank spacer or a time ruler, followed
 * by the frame strip with its trim handles; the column is faded by alpha and driven by the
 * transform gestures. Above the column sit a thin white playhead marker and a pill showing an icon
 * and the duration in whole seconds. Times become horizontal positions by dividing milliseconds by
 * 1000 and multiplying by pixelsPerDp. The end of a drag triggers onTrimStart, and range changes
 * go straight to onRangeChange.
 */
package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import iconfont.IconFontText
import shape.roundedCornerShape

@Composable
fun RalmeVelTimelineContent(
    density: Density,
    alpha: Float,
    trimOffset: Long,
    onClick: () -> Unit,
    scrollBehavior: TransformableState,
    isScrollable: Boolean,
    scrollFraction: Float,
    scrollState: ScrollState,
    clipIds: List<Long>,
    clipTracks: List<Int>,
    clipWidths: List<Float>,
    frameCache: SnapshotStateMap<Long, Bitmap>,
    startTimeMs: Long,
    endTimeMs: Long,
    onRangeChange: (Long, Long) -> Unit,
    pixelsPerDp: Float,
    progressState: MutableState<Float>,
    onTrimStart: () -> Unit,
    dragState: MutableState<Boolean>,
    durationMs: Long,
    isChineseLocale: Boolean,
) {
    BoxWithConstraints {
        // maxWidth is in dp, so this is half the available width in dp, passed on below as a plain
        // float.
        val halfWidthPx = maxWidth / 2f
        val halfWidthPxValue = halfWidthPx.value

        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.padding(top = TimelineTopPadding).fillMaxSize().alpha(alpha)
                    .transformable(scrollBehavior)
            ) {
                // When scrollable, a spacer of handle height takes the ruler's place, so the frame
                // strip stays at the same vertical position.
                if (isScrollable) {
                    Spacer(modifier = Modifier.height(HandleWidth))
                } else {
                    TimeRuler(
                        trimOffset,
                        scrollFraction,
                        progressState.value,
                        halfWidthPxValue,
                        scrollState,
                        null
                    )
                }
                Spacer(modifier = Modifier.height(FrameSize))
                // Records every drag change in dragState, and calls onTrimStart only when a drag
                // ends, never when one begins.
                val onDragStateChange: (Boolean) -> Unit = remember {
                    { isDragging ->
                        dragState.value = isDragging
                        if (!isDragging) {
                            onTrimStart()
                        }
                    }
                }
                FrameStripWithTrim(
                    clipIds,
                    clipTracks,
                    clipWidths,
                    frameCache,
                    scrollFraction,
                    trimOffset,
                    startTimeMs,
                    endTimeMs,
                    scrollState,
                    halfWidthPxValue,
                    onDragStateChange,
                    onRangeChange,
                    pixelsPerDp,
                )
            }

            // Playhead marker, only drawn when it is clear of both trim handles
            val startOffset = with(density) { (startTimeMs / 1000f * pixelsPerDp).toDp() }
            // Each millisecond time is scaled to a pixel count and converted to dp; for example,
            // 3000 ms at a pixelsPerDp of 50 gives 150 px before conversion.
            val endOffset = with(density) { (endTimeMs / 1000f * pixelsPerDp).toDp() }
            val playheadOffset = with(density) { (durationMs / 1000f * pixelsPerDp).toDp() }
            // The marker's position comes from durationMs, and it is drawn only when it lies at
            // least 14 dp inside both the start and the end offset; for example, with offsets of
            // 20 dp and 100 dp, it shows only between 34 dp and 86 dp.
            if (playheadOffset >= startOffset + 14.dp && playheadOffset <= endOffset - 14.dp) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = PlayheadTopPadding)
                        .alpha(alpha)
                        .width(2.dp)
                        .height(PlayheadHeight)
                        .background(Color.White, RectangleShape)
                )
            }

            val iconAndTextColor = Color.White
            // The pill always shows, but it reacts to taps only when trimOffset is above zero.
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = 12.dp)
                    .height(32.dp)
                    .clip(roundedCornerShape(999))
                    .background(Color(0xFF26282C), RectangleShape)
                    .clickable(enabled = trimOffset > 0L) { onClick() }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Picks the Chinese or the English icon resource according to the locale flag.
                IconFontText(
                    textRes = if (isChineseLocale) R.string.aiclip_ic_scale else R.string.aiclip_ic_scale_en,
                    color = iconAndTextColor,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Integer division drops the fraction, so 2999 ms shows as "2s" and anything under
                // 1000 ms shows as "0s".
                Text(
                    text = "${durationMs / 1000}s",
                    color = iconAndTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W300
                )
            }
        }
    }
}
