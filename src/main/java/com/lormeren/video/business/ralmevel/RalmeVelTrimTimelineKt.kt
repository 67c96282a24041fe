/*
 * Draws a scrollable video trim timeline in Compose: a time ruler above a strip of thumbnail
 * cells, two drag handles that bound the trim range, and a fixed playhead line at the centre.
 * RalmeVelTrimTimeline owns the zoom level, which is milliseconds per 36dp cell. It turns the zoom
 * into pixels per second and into cell lists, and decodes one thumbnail per second of video on the
 * IO dispatcher into a state map. It passes one ScrollState to both TimeRuler and
 * FrameStripWithTrim, so the two rows scroll together. Pinch and pan change the zoom and seek
 * through onSeekChange, while handle drags report new bounds through onTrimRangeChanged; pinch and
 * pan are ignored while a handle is being dragged. The caller owns startMs, endMs and positionMs
 * and must pass the reported values back in for the view to move.
 */
@file:JvmName("RalmeVelTrimTimelineKt")

package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * The literal 36 used in the cell width maths below equals FrameSize but is written separately, so
 * changing one does not change the other.
 */
val HandleWidth = 21.dp
val RulerHeight = 14.dp
val HandleSpacing = 21.dp
val FrameSize = 36.dp
/**
 * 14 + 21 + 21 = 56dp. The ruler (14dp) and the strip (36dp) fill 50dp of it, and the playhead box
 * spans the full 56dp.
 */
val TimelineHeight = RulerHeight + HandleSpacing + HandleSpacing

/**
 * startMs and endMs bound the trim, and positionMs is relative to startMs. sourceOffsetMs shifts
 * the thumbnail decode times. Like videoPath and durationMs, it also resets the zoom and the
 * thumbnail cache when it changes. isLocked only affects how visible the playhead is.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RalmeVelTrimTimeline(
    modifier: Modifier,
    videoPath: String,
    durationMs: Long,
    positionMs: Long,
    sourceOffsetMs: Long,
    isPlaying: Boolean,
    startMs: Long,
    endMs: Long,
    onClickPlay: () -> Unit,
    onSeekChange: (Long) -> Unit,
    onTrimRangeChanged: (Long, Long) -> Unit,
    isLocked: Boolean
) {
    val density = LocalDensity.current
    // Short clips start zoomed in: a 36dp frame covers 250 ms instead of one second
    val initialMsPerFrame = if (durationMs in 1L..2000L) 250f else 1000f
    // The initial scroll puts startMs under the centre line. A second is 36,000 / msPerFrame dp
    // wide, so at 1,000 ms per frame a startMs of 5,000 gives 5 × 36dp = 180dp, converted to
    // pixels. This value is used only when the scroll state is first created.
    val scrollState = rememberScrollState(
        (startMs / 1000f * with(density) {
            (if (initialMsPerFrame <= 0f) 0f else 36000f / initialMsPerFrame).dp.toPx()
        }).roundToInt().coerceAtLeast(0)
    )
    // Keyed on the clip identity, so a new clip drops any pinch zoom and starts again from
    // initialMsPerFrame.
    val msPerFrameState = remember(videoPath, durationMs, sourceOffsetMs) { mutableStateOf(initialMsPerFrame) }
    val isTrimming = remember { mutableStateOf(false) }
    // Holds isTrimming.value as of the last composition; the transform callback reads this copy.
    val isTrimmingLatest = rememberUpdatedState(isTrimming.value)
    val playheadRevealed = remember { mutableStateOf(false) }
    // A counter rather than a flag, so each reveal restarts the hide timer below; zero means no
    // reveal is pending.
    val revealRequest = remember { mutableLongStateOf(0L) }

    // The effect is keyed on the counter, so each new reveal cancels the running delay and starts
    // a fresh one. The playhead therefore drops back to its dim alpha 1.5 s after the last touch,
    // pinch or trim start.
    LaunchedEffect(revealRequest.longValue) {
        if (revealRequest.longValue == 0L) return@LaunchedEffect
        delay(1_500L)
        playheadRevealed.value = false
    }

    // Unlocking clears the reveal state, so a later lock starts dim. Resetting a non-zero counter
    // to zero relaunches the timer effect, which cancels any pending delay and then returns at
    // once.
    LaunchedEffect(isLocked) {
        if (!isLocked) {
            playheadRevealed.value = false
            revealRequest.longValue = 0L
        }
    }

    // Remembered once, so the same lambda is shared by the touch filter, the transform callback
    // and the trim callback.
    val revealPlayhead: () -> Unit = remember {
        {
            playheadRevealed.value = true
            revealRequest.longValue = revealRequest.longValue + 1
        }
    }

    // Fully opaque when unlocked. When locked it is 0.55 while playing, trimming or just after a
    // touch, and 0.22 otherwise.
    val playheadAlpha =
        if (!isLocked) {
            1f
        } else if (isPlaying || playheadRevealed.value || isTrimming.value) {
            0.55f
        } else {
            0.22f
        }

    // One thumbnail timestamp per second of the clip, shifted by the source offset
    val frameTimesMs =
        remember(durationMs, sourceOffsetMs) {
            if (durationMs <= 0L) {
                emptyList()
            } else {
                // For 2,500 ms and an offset of 0 this is ceil(2.5) = 3 entries: 0, 1,000 and
                // 2,000 ms. These times are also the keys into frameBitmaps.
                val count = ceil(durationMs / 1000f).toInt().coerceAtLeast(1)
                List(count) { index -> index * 1000L + sourceOffsetMs }
            }
        }
    // Maps each drawn cell to the per-second thumbnail it shows. The cell count is ceil(strip
    // width / 36), about ceil(duration / msPerFrame). Cell i starts at i × msPerFrame ms and shows
    // that second's thumbnail. For 2,500 ms at 250 ms per frame this gives 10 cells with indices
    // 0,0,0,0,1,1,1,1,2,2. Above 1,000 ms per frame, some seconds are skipped.
    val frameIndices =
        remember(msPerFrameState.value, durationMs) {
            val msPerFrame = msPerFrameState.value
            if (durationMs <= 0L || msPerFrame <= 0f) {
                emptyList()
            } else {
                val frameCount = ceil(frameSpan(msPerFrame, durationMs) / 36f).toInt().coerceAtLeast(1)
                // Clamping to the last second keeps each index valid for frameTimesMs, even if
                // float rounding gives one cell too many.
                val lastSecond = ceil(durationMs / 1000.0).toInt().coerceAtLeast(1) - 1
                List(frameCount) { index -> (index * msPerFrame / 1000f).toInt().coerceIn(0, lastSecond) }
            }
        }
    // Every cell is 36dp wide except the last, which takes the remainder. For 2,500 ms at 1,000 ms
    // per frame the strip is 90dp and the widths are 36, 36 and 18. It uses the same count formula
    // as frameIndices, so the two lists line up by index.
    val frameWidths =
        remember(msPerFrameState.value, durationMs) {
            val msPerFrame = msPerFrameState.value
            if (durationMs <= 0L || msPerFrame <= 0f) {
                emptyList()
            } else {
                val totalWidth = frameSpan(msPerFrame, durationMs)
                val frameCount = ceil(totalWidth / 36f).toInt().coerceAtLeast(1)
                List(frameCount) { index -> (totalWidth - index * 36f).coerceIn(0f, 36f) }
            }
        }
    // stripWidth is a dp value held as a plain Float, and pxPerSecond is the matching scale in
    // pixels. The strip is therefore durationMs / 1,000 × pxPerSecond pixels wide.
    val stripWidth = frameSpan(msPerFrameState.value, durationMs)
    val msPerFrame = msPerFrameState.value
    val pxPerSecond = with(density) { (if (msPerFrame <= 0f) 0f else 36000f / msPerFrame).dp.toPx() }
    // positionMs is relative to the trim start, so adding startMs gives the absolute clip time. It
    // is clamped to 0..durationMs, with a negative duration treated as 0.
    val playheadMs = (startMs + positionMs).coerceIn(0L, durationMs.coerceAtLeast(0L))
    // These holders let the remembered gesture callback read values from the latest composition
    // without being rebuilt.
    val latestPlayheadMs = rememberUpdatedState(playheadMs)
    val latestStartMs = rememberUpdatedState(startMs)
    val latestEndMs = rememberUpdatedState(endMs)
    val latestPxPerSecond = rememberUpdatedState(pxPerSecond)
    val latestOnSeekChange = rememberUpdatedState(onSeekChange)

    // The keys are State holders, so the lambda is rebuilt only when one of them is replaced, as
    // msPerFrameState is for a new clip.
    val onTransform: (Float, Offset, Float) -> Unit =
        remember(
            isTrimmingLatest,
            msPerFrameState,
            latestPxPerSecond,
            latestPlayheadMs,
            latestStartMs,
            latestEndMs,
            latestOnSeekChange
        ) {
            { zoomChange, panChange, _ ->
                if (!isTrimmingLatest.value) {
                    revealPlayhead()
                    if (zoomChange > 0f && zoomChange != 1f) {
                        // A pinch-out (zoomChange above 1) lowers ms per frame, so each cell
                        // covers less time: 1,000 / 2 gives 500. Zero, negative and exactly 1
                        // changes are skipped.
                        // Zooming in stops at 250 ms per frame, the finest ruler step.
                        msPerFrameState.value = (msPerFrameState.value / zoomChange).coerceAtLeast(250f)
                    }
                    // Pan converts pixels to milliseconds at the last composed scale and moves the
                    // opposite way. At 90 px per second, a pan of −45 px seeks 500 ms later. The
                    // playhead stays still while the strip moves, so dragging the strip left
                    // advances time.
                    val pxPerSec = latestPxPerSecond.value
                    if (pxPerSec > 0f && panChange.x != 0f) {
                        val deltaMs = (-panChange.x / pxPerSec * 1000f).toLong()
                        // Keeps the target inside the trim range. If endMs were below startMs, the
                        // second clamp would win and the seek would land on startMs.
                        val targetMs = (latestPlayheadMs.value + deltaMs)
                            .coerceAtMost(latestEndMs.value)
                            .coerceAtLeast(latestStartMs.value)
                        // onSeekChange takes a position relative to the trim start, the same
                        // convention as positionMs.
                        latestOnSeekChange.value(targetMs - latestStartMs.value)
                    }
                }
            }
        }
    // Receives pinch and pan from the transformable modifier on the column that holds the ruler
    // and the strip.
    val transformableState = rememberTransformableState(onTransform)

    // A snapshot state map, so each thumbnail the loader inserts recomposes the strip and fills
    // its cell. It has the same keys as msPerFrameState, so a new clip starts with an empty map.
    val frameBitmaps = remember(videoPath, durationMs, sourceOffsetMs) { mutableStateMapOf<Long, Bitmap>() }

    LaunchedEffect(videoPath, durationMs, sourceOffsetMs, frameTimesMs) {
        // Decodes the thumbnails, scaled to the frame cell height
        val framePx = with(density) { FrameSize.roundToPx() }.coerceAtLeast(1)
        // One retriever serves every frame of this run. It is released in finally whether the loop
        // finishes, throws, or is cancelled because the effect's keys changed.
        val retriever = MediaMetadataRetriever()
        try {
            withContext(Dispatchers.IO) { retriever.setDataSource(videoPath) }
            for (timeMs in frameTimesMs) {
                if (frameBitmaps.containsKey(timeMs)) continue
                val frame = withContext(Dispatchers.IO) {
                    // getFrameAtTime takes microseconds, hence the × 1,000. OPTION_CLOSEST_SYNC
                    // returns the sync frame nearest that time, which may not be exactly on the
                    // second. A null result leaves that cell empty.
                    retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?.let { source ->
                            val width = (framePx.toLong() * source.width / source.height.coerceAtLeast(1))
                                .toInt()
                                .coerceAtLeast(1)
                            // Keeps the source aspect ratio at a height of framePx: a 1920×1080
                            // frame with framePx 108 becomes 192×108. Clamping the source height
                            // to at least 1 avoids dividing by zero.
                            Bitmap.createScaledBitmap(source, width, framePx, true)
                        }
                } ?: continue
                frameBitmaps[timeMs] = frame
            }
        } catch (e: IllegalArgumentException) {
            // The source could not be opened; the strip keeps its empty cells
        } finally {
            retriever.release()
        }
    }

    // Keeps the playhead position centred in the scrolling strip
    LaunchedEffect(playheadMs, pxPerSecond) {
        // The strip starts after a spacer half the viewport wide. A scroll offset equal to the
        // playhead's pixel position therefore puts that point under the centred line: 3,000 ms at
        // 90 px per second scrolls to 270 px. During a user scroll the update is skipped, and it
        // happens again only when playheadMs or pxPerSecond next changes.
        if (!scrollState.isScrollInProgress) {
            scrollState.scrollTo((playheadMs / 1000f * pxPerSecond).roundToInt())
        }
    }

    // Returns false, so the touch is not consumed and the gestures inside still receive it; the
    // filter only reveals the playhead.
    val onTouch: (MotionEvent) -> Boolean = remember {
        { _: MotionEvent ->
            revealPlayhead()
            false
        }
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxWidth().pointerInteropFilter(onTouchEvent = onTouch),
        contentAlignment = Alignment.TopCenter
    ) {
        // Half the viewport width, used as padding at both ends of the ruler and the strip, so
        // that both time 0 and durationMs can scroll to the centre line.
        val sidePadding = maxWidth / 2
        // The ruler and the strip share scrollState, and the transformable modifier here catches
        // pinch and pan over both of them.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(TimelineHeight)
                    .transformable(transformableState)
        ) {
            TimeRuler(
                durationMs = durationMs,
                stripWidth = stripWidth,
                msPerFrame = msPerFrameState.value,
                sidePadding = sidePadding,
                scrollState = scrollState
            )
            // onTrimmingChange marks a handle drag in progress, which makes onTransform ignore
            // pinch and pan. It also reveals the playhead when a drag starts.
            FrameStripWithTrim(
                frameTimesMs = frameTimesMs,
                frameIndices = frameIndices,
                frameWidths = frameWidths,
                frameBitmaps = frameBitmaps,
                stripWidth = stripWidth.dp,
                durationMs = durationMs,
                startMs = startMs,
                endMs = endMs,
                scrollState = scrollState,
                sidePadding = sidePadding,
                onTrimmingChange = { dragging ->
                    isTrimming.value = dragging
                    if (dragging) revealPlayhead()
                },
                onTrimRangeChanged = onTrimRangeChanged,
                pxPerSecond = pxPerSecond
            )
        }

        // Drawn after the column, so it sits on top at the horizontal centre and stays fixed while
        // the content scrolls under it. Tapping it calls onClickPlay, and the alpha applies to the
        // whole box.
        Box(
            modifier =
                Modifier
                    .width(HandleWidth)
                    .height(TimelineHeight)
                    .alpha(playheadAlpha)
                    .clickable(onClick = onClickPlay),
            contentAlignment = Alignment.TopCenter
        ) {
            // The visible playhead is this 2dp white line; the 21dp outer box is the tap area
            // around it.
            Box(
                modifier =
                    Modifier
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(Color.White)
            )
        }
    }
}

/**
 * Draws the thumbnail cells in a scrolling row padded by sidePadding, dims the parts outside
 * startMs..endMs, outlines the kept range and places the two drag handles. startMs and endMs
 * become x positions through pxPerSecond, and handle drags are turned back into milliseconds with
 * the same scale. New bounds go only to onTrimRangeChanged and no local bound is changed, so the
 * handles move only when the caller passes new values in.
 */
@Composable
@JvmName("FrameStripWithTrim")
fun FrameStripWithTrim(
    frameTimesMs: List<Long>,
    frameIndices: List<Int>,
    frameWidths: List<Float>,
    frameBitmaps: Map<Long, Bitmap>,
    stripWidth: Dp,
    durationMs: Long,
    startMs: Long,
    endMs: Long,
    scrollState: ScrollState,
    sidePadding: Dp,
    onTrimmingChange: (Boolean) -> Unit,
    onTrimRangeChanged: (Long, Long) -> Unit,
    pxPerSecond: Float,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // Trim bounds in dp from the strip's left edge: 2,000 ms at 90 px per second is 180 px,
    // converted to dp with the current density.
    val startX = with(density) { (startMs / 1000f * pxPerSecond).toDp() }
    val endX = with(density) { (endMs / 1000f * pxPerSecond).toDp() }
    val handleCorner = 6.dp
    // Limits the corner radius to half the strip width, so a very short strip never gets a radius
    // it cannot hold. The 18dp bound never applies, because 6dp is always smaller.
    val stripCorner = minOf(handleCorner, stripWidth / 2, 18.dp)
    // Read by the pointerInput blocks below, which are keyed on Unit and never restart, so they
    // need these holders to see current values.
    val latestStartMs = rememberUpdatedState(startMs)
    val latestEndMs = rememberUpdatedState(endMs)
    val latestDurationMs = rememberUpdatedState(durationMs)
    val latestOnTrimRangeChanged = rememberUpdatedState(onTrimRangeChanged)
    val latestPxPerSecond = rememberUpdatedState(pxPerSecond)
    val latestOnTrimmingChange = rememberUpdatedState(onTrimmingChange)

    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(FrameSize)
                .horizontalScroll(scrollState)
    ) {
        Row(
            modifier = Modifier.height(FrameSize).testTag("ai_clip_trim_timeline_frames")
        ) {
            Spacer(modifier = Modifier.width(sidePadding))
            // The rounded clip also cuts the shades, the outline and the handles, which are offset
            // children of this box.
            Box(
                modifier =
                    Modifier
                        .width(stripWidth)
                        .height(FrameSize)
                        .clip(RoundedCornerShape(stripCorner))
                        .background(Color(0xFF26282C))
                        .clipToBounds()
            ) {
                Row(modifier = Modifier.fillMaxSize()) {
                    // One cell per frameIndices entry. A missing width falls back to 36dp, and a
                    // missing thumbnail leaves the cell dark.
                    frameIndices.forEachIndexed { index, frameIndex ->
                        val frameTimeMs = frameTimesMs.getOrNull(frameIndex)
                        val cellWidth = frameWidths.getOrNull(index)
                        Box(
                            modifier =
                                Modifier
                                    .width((cellWidth ?: 36f).dp)
                                    .fillMaxHeight()
                                    .background(Color(0xFF26282C))
                        ) {
                            if (frameTimeMs != null) {
                                // Looks up the bitmap by its absolute decode time, so the cell
                                // fills in as soon as the loader inserts that key.
                                val bitmap = frameBitmaps[frameTimeMs]
                                if (bitmap != null) {
                                    Image(
                                        bitmap = bitmap.asImageBitmap(),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }

                // Dims the part of the strip before the trim start
                if (startX > 0.dp) {
                    Box(
                        modifier =
                            Modifier
                                .width(startX)
                                .fillMaxHeight()
                                .background(Color.Black.copy(alpha = 0.6f))
                    )
                }

                // Dims the part of the strip after the trim end
                val endShadeWidth = (stripWidth - endX).coerceAtLeast(0.dp)
                if (endShadeWidth > 0.dp) {
                    Box(
                        modifier =
                            Modifier
                                .offset(x = endX)
                                .width(endShadeWidth)
                                .fillMaxHeight()
                                .background(Color.Black.copy(alpha = 0.6f))
                    )
                }

                // Outline of the kept range. Its width is clamped at zero, so an end before the
                // start draws nothing rather than a negative width.
                Box(
                    modifier =
                        Modifier
                            .offset(x = startX)
                            .width((endX - startX).coerceAtLeast(0.dp))
                            .fillMaxHeight()
                            .border(2.dp, Color.White, RoundedCornerShape(handleCorner))
                )

                // Left handle drag state: the start value when the drag began, and the pixels
                // moved since then.
                val leftDragStartMs = remember { mutableStateOf(0L) }
                val leftDragPx = remember { mutableStateOf(0f) }
                Box(
                    modifier =
                        Modifier
                            .offset(x = startX)
                            .width(14.dp)
                            .fillMaxHeight()
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(
                                    topStart = handleCorner,
                                    bottomStart = handleCorner
                                )
                            )
                            .pointerInput(Unit) {
                                // Each move works out the start from the snapshot plus the total
                                // drag. This keeps per-event truncation to whole milliseconds from
                                // adding up: at 90 px per second, a total drag of 45 px always
                                // gives +500 ms.
                                detectHorizontalDragGestures(
                                    onDragStart = {
                                        leftDragStartMs.value = latestStartMs.value
                                        leftDragPx.value = 0f
                                        latestOnTrimmingChange.value(true)
                                    },
                                    onDragEnd = {
                                        latestOnTrimmingChange.value(false)
                                    },
                                    onDragCancel = {
                                        latestOnTrimmingChange.value(false)
                                    },
                                    onHorizontalDrag = { change, dragAmount ->
                                        change.consume()
                                        leftDragPx.value += dragAmount
                                        val pxPerSec = latestPxPerSecond.value
                                        if (pxPerSec > 0f) {
                                            // Keeps the start between 0 and the current end, so
                                            // the left bound cannot pass the right one.
                                            val newStartMs = (leftDragStartMs.value +
                                                (leftDragPx.value / pxPerSec * 1000f).toLong())
                                                .coerceAtMost(latestEndMs.value)
                                                .coerceAtLeast(0L)
                                            // Passes the end through unchanged; whether the new
                                            // range is applied is up to the caller.
                                            latestOnTrimRangeChanged.value(newStartMs, latestEndMs.value)
                                        }
                                    }
                                )
                            }
                            .testTag("ai_clip_trim_timeline_left_handle"),
                    contentAlignment = Alignment.Center
                ) {
                    // The grip mark; a 999dp radius fully rounds its ends.
                    Box(
                        modifier =
                            Modifier
                                .width(2.dp)
                                .height(12.dp)
                                .background(Color(0xFF14161A), RoundedCornerShape(999.dp))
                    )
                }

                val rightDragStartMs = remember { mutableStateOf(0L) }
                val rightDragPx = remember { mutableStateOf(0f) }
                // The right handle's left edge sits 14dp before endX but never left of startX.
                // With a range narrower than 14dp it overlaps the left handle instead of leaving
                // the outline.
                Box(
                    modifier =
                        Modifier
                            .offset(x = (endX - 14.dp).coerceAtLeast(startX))
                            .width(14.dp)
                            .fillMaxHeight()
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(
                                    topEnd = handleCorner,
                                    bottomEnd = handleCorner
                                )
                            )
                            .pointerInput(Unit) {
                                // Uses the same snapshot-plus-total scheme as the left handle,
                                // starting from the end value.
                                detectHorizontalDragGestures(
                                    onDragStart = {
                                        rightDragStartMs.value = latestEndMs.value
                                        rightDragPx.value = 0f
                                        latestOnTrimmingChange.value(true)
                                    },
                                    onDragEnd = {
                                        latestOnTrimmingChange.value(false)
                                    },
                                    onDragCancel = {
                                        latestOnTrimmingChange.value(false)
                                    },
                                    onHorizontalDrag = { change, dragAmount ->
                                        change.consume()
                                        rightDragPx.value += dragAmount
                                        val pxPerSec = latestPxPerSecond.value
                                        if (pxPerSec > 0f) {
                                            // Keeps the end between the current start and
                                            // durationMs.
                                            val newEndMs = (rightDragStartMs.value +
                                                (rightDragPx.value / pxPerSec * 1000f).toLong())
                                                .coerceAtMost(latestDurationMs.value)
                                                .coerceAtLeast(latestStartMs.value)
                                            // Passes the current start through unchanged with the
                                            // new end.
                                            latestOnTrimRangeChanged.value(latestStartMs.value, newEndMs)
                                        }
                                    }
                                )
                            }
                            .testTag("ai_clip_trim_timeline_right_handle"),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier =
                            Modifier
                                .width(2.dp)
                                .height(12.dp)
                                .background(Color(0xFF14161A), RoundedCornerShape(999.dp))
                    )
                }
            }
            Spacer(modifier = Modifier.width(sidePadding))
        }
    }
}

/**
 * Draws second labels and minor ticks in a row laid out like the frame strip, with the same side
 * padding, width and scroll state, so each mark sits above the matching point of the strip.
 */
@Composable
@JvmName("TimeRuler")
fun TimeRuler(
    durationMs: Long,
    stripWidth: Float,
    msPerFrame: Float,
    sidePadding: Dp,
    scrollState: ScrollState,
    modifier: Modifier = Modifier
) {
    // Rebuilt only when the duration, strip width or zoom changes, and empty when any of them is
    // not positive.
    val labels =
        remember(durationMs, stripWidth, msPerFrame) {
            buildList {
                if (durationMs <= 0L || stripWidth <= 0f || msPerFrame <= 0f) return@buildList
                // Coarser ticks as the timeline zooms out
                val labelsStep = when {
                    // At 250 ms per frame there is one tick per cell. At 600 ms per frame the
                    // 1,000 ms step applies, and a second is 36,000 / 600 = 60dp wide, so labels
                    // fall about 60dp apart.
                    msPerFrame <= 250f -> 250L
                    msPerFrame <= 500f -> 500L
                    msPerFrame <= 1_000f -> 1_000L
                    msPerFrame <= 2_000f -> 2_000L
                    msPerFrame <= 4_000f -> 4_000L
                    else -> 8_000L
                }
                var t = 0L
                // Using ≤ adds a mark at the very end when durationMs is a multiple of the step.
                while (t <= durationMs) {
                    // The offset is the mark's share of the strip width in dp. For 2,000 ms at 250
                    // ms per frame the strip is 288dp, and t = 500 lands at 72dp.
                    val x = t.toFloat() / durationMs * stripWidth
                    // Whole seconds get a text label such as 2s, and other steps get the | marker,
                    // which the drawing loop below treats as a tick. Steps of 1,000 ms or more
                    // produce only text labels.
                    val label = if (t % 1_000L == 0L) {
                        "${t / 1_000}s"
                    } else {
                        "|"
                    }
                    add(RalmeVelTimeRulerLabel(offsetDp = x, text = label))
                    t += labelsStep
                }
            }
        }

    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(RulerHeight)
                .horizontalScroll(scrollState)
    ) {
        Row(modifier = Modifier.height(RulerHeight)) {
            Spacer(modifier = Modifier.width(sidePadding))
            Box(modifier = Modifier.width(stripWidth.dp).height(RulerHeight)) {
                for (label in labels) {
                    if (label.text == "|") {
                        Box(
                            modifier =
                                Modifier
                                    .align(Alignment.CenterStart)
                                    .offset(x = label.offsetDp.dp)
                                    .width(1.dp)
                                    .height(4.dp)
                                    .background(Color(0x4DFFFFFF))
                        )
                    } else {
                        // A 36dp box is centred on the mark by shifting it 18dp left. The shift is
                        // clamped at 0, so the first label starts at the strip edge instead of
                        // extending left of it.
                        Box(
                            modifier =
                                Modifier
                                    .align(Alignment.TopStart)
                                    .offset(x = (label.offsetDp - 18f).coerceAtLeast(0f).dp)
                                    .width(36.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            Text(
                                text = label.text,
                                color = Color(0x80FFFFFF),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.width(sidePadding))
        }
    }
}

/**
 * Width in dp of a clip at a given zoom: durationMs / windowDurationMs cells of 36dp each, for
 * example 2,500 / 1,000 × 36 = 90. It returns 0 when either input is not positive, and the callers
 * then build empty lists.
 */
fun frameSpan(windowDurationMs: Float, durationMs: Long): Float =
    if (windowDurationMs <= 0f || durationMs <= 0L) {
        0f
    } else {
        (durationMs / windowDurationMs) * 36f
    }
