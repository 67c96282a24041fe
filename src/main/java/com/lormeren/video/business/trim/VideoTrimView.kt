package com.lormeren.video.business.trim

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeCallbackAdapter
import feedback.SnapFeedback

/** Background of the trim panel. */
private val TrimPanelBackground = Color(0xFF14161A)

/** Text under the header: limits and hints. */
private val TrimHintColor = Color(0xFF9A9CA3)

/** Highlight of the subscription hint, so it reads as a link. */
private val TrimLinkColor = Color(0xFFFFC83D)

/** Height of the thumbnail track. */
private const val TrackHeightDp = 56f

/** Width of each trim handle. */
private const val HandleWidthDp = 16f

/** The defaults the callbacks of [VideoTrimForBusiness] fall back to. */
@Suppress("UNCHECKED_CAST")
private val NoAction: () -> Unit = ConstantResultSupplier(0) as () -> Unit

@Suppress("UNCHECKED_CAST")
private val NoSeek: (Long) -> Unit = EmptyLongListener() as (Long) -> Unit

private val NoMoveChange: (Boolean) -> Unit = {}

@Suppress("UNCHECKED_CAST")
private val NoRangeChange: (Long, Long) -> Unit = LongPairIgnorer() as (Long, Long) -> Unit

@Suppress("UNCHECKED_CAST")
private val NoTrackSize: (IntSize) -> Unit = EventArgumentIgnorer() as (IntSize) -> Unit

/**
 * Maps [value] from the range [fromStart]..[fromEnd] linearly onto [toStart]..[toEnd]. An empty
 * source range maps everything onto [toStart]. For example, 150 in 100..300 onto 0..1 gives 0.25.
 */
fun scaleToRange(fromStart: Float, fromEnd: Float, value: Float, toStart: Float, toEnd: Float): Float {
    val span = fromEnd - fromStart
    if (span == 0f) return toStart
    return toStart + (value - fromStart) / span * (toEnd - toStart)
}

/** The track coordinate, between [minBound] and [maxBound], of a [fraction] of [range]. */
fun toTrackPosition(
    range: ClosedFloatingPointRange<Float>,
    minBound: Float,
    maxBound: Float,
    fraction: Float,
): Float = scaleToRange(range.start, range.endInclusive, fraction, minBound, maxBound)

/** Current value of the state that holds the start of the selection. */
fun readStart(startState: MutableState<Float>): Float = startState.value

/** Current value of the state that holds the end of the selection. */
fun readEnd(endState: MutableState<Float>): Float = endState.value

/**
 * Keeps a selection [start]..[end] inside 0..[duration] and, when [limitMs] is given, no longer
 * than it. While the whole selection is dragged ([isDragging]) its length is kept and it is moved
 * back inside the video; otherwise the end is pulled in. For example, 0..90000 of a 120000 ms video
 * with a 60000 ms limit gives 0..60000, and a dragged 70000..130000 gives 60000..120000.
 */
fun calculateTrimRange(
    start: Long,
    end: Long,
    duration: Long,
    isDragging: Boolean,
    limitMs: Long?,
): Pair<Long, Long> {
    if (duration <= 0L) return 0L to 0L
    val limit = limitMs?.takeIf { it > 0L }?.coerceAtMost(duration) ?: duration
    var newStart = start
    var newEnd = end
    if (isDragging) {
        val length = (newEnd - newStart).coerceIn(0L, limit)
        if (newStart < 0L) newStart = 0L
        if (newStart + length > duration) newStart = duration - length
        newEnd = newStart + length
    } else {
        newStart = newStart.coerceIn(0L, duration)
        newEnd = newEnd.coerceIn(newStart, duration)
        if (newEnd - newStart > limit) newEnd = newStart + limit
    }
    return newStart to newEnd
}

/**
 * The trim panel of the editing screens: a header with the title, the length limits and the close
 * and confirm buttons, then the timeline with the video's thumbnails, the two trim handles and the
 * playhead. Times are in milliseconds; [progress] is the share of the video that the longest
 * allowed selection covers (the limit over the duration).
 *
 * @param isLimitedDuration the limit comes from the free plan: a hint offers [onSubscribe].
 * @param showSubscriptionBanner [onFreeTrialShow] is reported while the panel shows.
 * @param maxDurationMs the longest selection; null takes [maxDurationSec].
 * @param minDurationSec the shortest selection; [minDurationMs] wins when it is longer.
 * @param startProgressChanged a handle (true: the start one) starts to move.
 * @param endProgressChanged a handle (true: the start one) was let go.
 * @param progressChanged the selection moved to the new start and end.
 * @param updateTrackSize the size of the thumbnail track, which decides how many frames it needs.
 * @param bottomPadding space under the panel, in dp.
 */
@Composable
fun VideoTrimForBusiness(
    isLimitedDuration: Boolean,
    showSubscriptionBanner: Boolean = false,
    title: String? = null,
    maxDurationSec: Int,
    maxDurationMs: Long? = null,
    minDurationSec: Int = 1,
    isPlay: Boolean,
    position: Long,
    durationMillis: Long,
    minDurationMs: Long = 0L,
    togglePlay: () -> Unit = NoAction,
    seek: (Long) -> Unit = NoSeek,
    startProgress: Long,
    endProgress: Long,
    startProgressChanged: (Boolean) -> Unit = NoMoveChange,
    endProgressChanged: (Boolean) -> Unit = NoMoveChange,
    progressChanged: (Long, Long) -> Unit = NoRangeChange,
    confirm: () -> Unit = NoAction,
    updateTrackSize: (IntSize) -> Unit = NoTrackSize,
    previewList: List<Bitmap>,
    onSubscribe: () -> Unit = NoAction,
    progress: Float,
    onClose: (() -> Unit)? = null,
    onFreeTrialShow: (() -> Unit)? = null,
    bottomPadding: Float = 0f,
) {
    val limitMs = maxDurationMs ?: (maxDurationSec * 1000L)
    val shortestMs = maxOf(minDurationSec * 1000L, minDurationMs)
    // A selection that does not fit the limit, such as the whole of a long video when the panel
    // opens, is pulled in once and reported.
    val safeRange = calculateTrimRange(
        startProgress,
        if (endProgress > 0L) endProgress else durationMillis,
        durationMillis,
        false,
        limitMs,
    )
    LaunchedEffect(durationMillis, safeRange, startProgress, endProgress) {
        TrimRangeSync(durationMillis, safeRange, startProgress, endProgress, progressChanged)()
    }
    SideEffect { SubscriptionBannerEffect(showSubscriptionBanner, onFreeTrialShow ?: NoAction)() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TrimPanelBackground, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(bottom = bottomPadding.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (onClose != null) {
                Text(
                    text = stringResource(R.string.ic_close_icon),
                    color = Color.White,
                    fontSize = 18.sp,
                    modifier = Modifier.clickable(onClick = onClose).padding(end = 12.dp),
                )
            }
            Text(
                text = title.orEmpty(),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = stringResource(R.string.ic_check_icon),
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier.clickable(onClick = confirm).padding(start = 12.dp),
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.video_trim_duration_limit, shortestMs / 1000L, limitMs / 1000L),
                color = TrimHintColor,
                fontSize = 12.sp,
            )
            if (isLimitedDuration) {
                Text(
                    text = stringResource(R.string.video_trim_unlock_longer),
                    color = TrimLinkColor,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onSubscribe),
                )
            }
        }
        TrimTimeline(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            isPlay,
            position,
            durationMillis,
            shortestMs,
            togglePlay,
            seek,
            startProgress,
            if (endProgress > 0L) endProgress else durationMillis,
            startProgressChanged,
            endProgressChanged,
            progressChanged,
            updateTrackSize,
            previewList,
            progress,
            limitMs,
        )
    }
}

/**
 * The play button and the trim track. Converts the times into shares of [duration] for
 * [VideoTrimView] and its shares back into times, kept inside the limit by [calculateTrimRange].
 */
@Composable
fun TrimTimeline(
    modifier: Modifier,
    isPlay: Boolean,
    position: Long,
    duration: Long,
    minDurationMs: Long,
    togglePlay: () -> Unit,
    seek: (Long) -> Unit,
    startMs: Long,
    endMs: Long,
    startProgressChanged: (Boolean) -> Unit,
    endProgressChanged: (Boolean) -> Unit,
    progressChanged: (Long, Long) -> Unit,
    updateTrackSize: (IntSize) -> Unit,
    previewList: List<Bitmap>,
    progress: Float,
    maxDurationMs: Long?,
) {
    val isPlaying = remember { mutableStateOf(isPlay) }
    isPlaying.value = isPlay
    val isDragging = remember { mutableStateOf(false) }
    val span = duration.coerceAtLeast(1L).toFloat()
    val rangeCallback = TrimRangeCallback(duration, maxDurationMs, progressChanged, isDragging)
    val wholeRangeCallback: (Float, Float) -> Unit = { start, end ->
        isDragging.value = true
        rangeCallback.invoke(start, end)
        isDragging.value = false
    }
    @Suppress("UNCHECKED_CAST")
    val seekFraction = TrimPositionScaler(seek, duration) as (Float) -> Unit
    @Suppress("UNCHECKED_CAST")
    val handleCallback = rangeCallback as (Float, Float) -> Unit
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clickable {
                    TrimToggleListener({ _: Boolean -> togglePlay() }, isPlaying).invoke(!isPlaying.value)
                },
            contentAlignment = Alignment.Center,
        ) {
            PlayPauseMark(isPlaying.value)
        }
        Spacer(Modifier.width(8.dp))
        // The thumbnails lie under the track, between the two handle widths.
        val stripSize = remember { mutableStateOf(IntSize(0, 0)) }
        val stripComposer = currentComposer
        Box(modifier = Modifier.weight(1f)) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .padding(horizontal = HandleWidthDp.dp)
                    .clip(RoundedCornerShape(4.dp)),
            ) {
                TrimThumbnailStrip(previewList, stripSize).invoke(stripComposer, 0)
            }
        VideoTrimView(
            Modifier.fillMaxWidth(),
            (position / span).coerceIn(0f, 1f),
            duration > 0L,
            0f..duration.toFloat(),
            (minDurationMs / span).coerceIn(0f, 1f),
            progress.coerceIn(0f, 1f),
            seekFraction,
            remember { MutableInteractionSource() },
            handleCallback,
            startProgressChanged,
            endProgressChanged,
            handleCallback,
            wholeRangeCallback,
            handleCallback,
            handleCallback,
            updateTrackSize,
            (startMs / span).coerceIn(0f, 1f),
            (endMs / span).coerceIn(0f, 1f),
            HandleWidthDp,
        )
        }
    }
}

/** A play triangle, or two pause bars while [playing]. */
@Composable
private fun PlayPauseMark(playing: Boolean) {
    Box(
        modifier = Modifier
            .size(16.dp)
            .drawBehind {
                if (playing) {
                    val bar = size.width / 3f
                    drawRect(Color.White, Offset.Zero, Size(bar, size.height))
                    drawRect(Color.White, Offset(size.width - bar, 0f), Size(bar, size.height))
                } else {
                    val path = androidx.compose.ui.graphics.Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, size.height / 2f)
                        lineTo(0f, size.height)
                        close()
                    }
                    drawPath(path, Color.White)
                }
            },
    )
}

/**
 * The trim track: thumbnails, the dimmed parts outside the selection, the two handles, the
 * selection's length and the playhead. Positions are shares (0 to 1) of the track.
 *
 * @param value where the playhead stands.
 * @param valueRange the times, in ms, the two ends of the track stand for.
 * @param enabled whether the handles and the playhead can be dragged.
 * @param minGap the shortest selection.
 * @param maxGap the longest selection.
 * @param onValueChange the playhead was dragged to a share.
 * @param onStartChange the start handle moved: new start and end.
 * @param onDragStart a drag starts (true: the start handle or the whole selection).
 * @param onDragEnd a drag ends (true: the start handle or the whole selection).
 * @param onEndChange the end handle moved: new start and end.
 * @param onRangeChange the whole selection moved: new start and end.
 * @param onStartSettled the start handle was let go at a changed selection.
 * @param onEndSettled the end handle was let go at a changed selection.
 * @param onSelect the track got a new size.
 * @param handleWidth width of a handle, in dp.
 */
@Composable
fun VideoTrimView(
    modifier: Modifier,
    value: Float,
    enabled: Boolean,
    valueRange: ClosedFloatingPointRange<Float>,
    minGap: Float,
    maxGap: Float,
    onValueChange: (Float) -> Unit,
    interactionSource: MutableInteractionSource,
    onStartChange: (Float, Float) -> Unit,
    onDragStart: (Boolean) -> Unit,
    onDragEnd: (Boolean) -> Unit,
    onEndChange: (Float, Float) -> Unit,
    onRangeChange: (Float, Float) -> Unit,
    onStartSettled: (Float, Float) -> Unit,
    onEndSettled: (Float, Float) -> Unit,
    onSelect: (IntSize) -> Unit,
    startValue: Float,
    endValue: Float,
    handleWidth: Float,
) {
    val density = LocalDensity.current
    val shares = 0f..1f
    val handleWidthPx = with(density) { handleWidth.dp.toPx() }
    val edgeThreshold = with(density) { 4.dp.toPx() }
    val snapFeedback = SnapFeedback(LocalHapticFeedback.current)

    // Shares of the selection, and the track coordinates the handles stand at.
    val startFraction = remember { mutableStateOf(startValue) }
    val endFraction = remember { mutableStateOf(endValue) }
    val startPosition = remember { mutableStateOf(0f) }
    val endPosition = remember { mutableStateOf(0f) }
    val minBound = remember { mutableStateOf(0f) }
    val maxBound = remember { mutableStateOf(0f) }
    val playhead = remember { mutableStateOf(0f) }
    val trackSize = remember { mutableStateOf(IntSize(0, 0)) }
    val reportedSize = remember { mutableStateOf(IntSize(0, 0)) }
    val dragOffset = remember { mutableStateOf(0f) }
    val dragBase = remember { mutableStateOf(0f) }
    val scrollOffset = remember { mutableStateOf(0) }
    val isFullTrimDragEnable = remember { mutableStateOf(false) }
    val isDraggingHandle = remember { mutableStateOf(false) }

    // The latest callbacks, read by the drag handlers when they run.
    val startChangeState = remember { mutableStateOf(onStartChange) }.apply { this.value = onStartChange }
    val endChangeState = remember { mutableStateOf(onEndChange) }.apply { this.value = onEndChange }
    val rangeChangeState = remember { mutableStateOf(onRangeChange) }.apply { this.value = onRangeChange }
    val playheadSeekState = remember { mutableStateOf<(Float) -> Unit>({}) }
    playheadSeekState.value = { share: Float -> TrimFloatChangeListener(value, onValueChange).invoke(share) }
    val playheadMoveState = remember { mutableStateOf<(Float) -> Unit>({ x: Float -> playhead.value = x }) }

    // Outside a drag, the handles follow the values given.
    if (!isDraggingHandle.value) {
        startFraction.value = startValue
        endFraction.value = endValue
    }
    val trackWidth = trackSize.value.width.toFloat()
    minBound.value = handleWidthPx
    maxBound.value = (trackWidth - handleWidthPx).coerceAtLeast(handleWidthPx)
    if (!isDraggingHandle.value) {
        startPosition.value = toTrackPosition(shares, minBound.value, maxBound.value, startFraction.value)
        endPosition.value = toTrackPosition(shares, minBound.value, maxBound.value, endFraction.value)
        playhead.value = toTrackPosition(shares, minBound.value, maxBound.value, value)
            .coerceIn(startPosition.value, endPosition.value.coerceAtLeast(startPosition.value))
    }
    LaunchedEffect(trackSize.value) {
        TrimRangeChangeListener(reportedSize) { size: Any? ->
            reportedSize.value = size as IntSize
            onSelect(size)
        }.invoke(trackSize.value)
    }

    // The drag states below are made once and run the latest handlers: a new state would end a drag under way.
    val startHandler by rememberUpdatedState(TrimStartDragHandler(
        endFraction, maxGap, minGap, startPosition, dragOffset, dragBase, edgeThreshold, snapFeedback,
        startChangeState, minBound, maxBound, shares,
    ))
    val endHandler by rememberUpdatedState(TrimEndDragHandler(
        startFraction, minGap, maxGap, endPosition, dragOffset, dragBase, edgeThreshold, snapFeedback,
        endChangeState, minBound, maxBound, shares, scrollOffset,
    ))
    val wholeHandler by rememberUpdatedState(TrimHandleDragListener(
        endFraction, startFraction, minGap, startPosition, endPosition, rangeChangeState,
        isFullTrimDragEnable, maxBound, minBound,
    ))
    val seekHandler by rememberUpdatedState(DragSeekHandler(
        playheadMoveState, playhead, startPosition, endPosition, playheadSeekState, minBound, maxBound, shares,
    ))
    val startDrag = remember {
        SliderDraggableState { delta ->
            dragOffset.value += delta
            startHandler.invoke(delta)
        }
    }
    val endDrag = remember {
        SliderDraggableState { delta ->
            dragOffset.value += delta
            endHandler.invoke(delta)
        }
    }
    val wholeDrag = remember { SliderDraggableState { delta -> wholeHandler.invoke(delta) } }
    val playheadDrag = remember { SliderDraggableState { delta -> seekHandler.invoke(delta) } }

    // The selection when a drag starts, so that only a changed one is reported when it ends.
    val dragStartPair = remember { mutableStateOf(0f to 0f) }
    val settleStart = remember { mutableStateOf<() -> Unit>({}) }
    settleStart.value = {
        ChangedFloatPairNotifier(dragStartPair.value.first, dragStartPair.value.second, onStartSettled)
            .invoke(startFraction.value, endFraction.value)
    }
    val settleEnd = remember { mutableStateOf<() -> Unit>({}) }
    settleEnd.value = {
        ChangedFloatPairNotifier(dragStartPair.value.first, dragStartPair.value.second, onEndSettled)
            .invoke(startFraction.value, endFraction.value)
    }
    val strokeWidth = with(density) { 2.dp.toPx() }
    val handleOffset = remember { mutableStateOf(0) }

    val leftOffset = remember { derivedStateOf { Offset(minBound.value, 0f) } }
    val leftSize = remember {
        derivedStateOf { Size((startPosition.value - minBound.value).coerceAtLeast(0f), trackSize.value.height.toFloat()) }
    }
    val rightOffset = remember { derivedStateOf { Offset(endPosition.value, 0f) } }
    val rightSize = remember {
        derivedStateOf { Size((maxBound.value - endPosition.value).coerceAtLeast(0f), trackSize.value.height.toFloat()) }
    }
    val selectionWidth = SpanScaleProvider(maxBound.value - minBound.value, endFraction, startFraction)
    val timeSpan = valueRange.endInclusive - valueRange.start
    val durationLabel = TrimDurationLabel(
        (startFraction.value * timeSpan).toLong() to (endFraction.value * timeSpan).toLong(),
    )
    val labelComposer = currentComposer

    Layout(
        modifier = modifier
            .height(TrackHeightDp.dp)
            .drawWithContent {
                drawContent()
                TrimWaveformDrawer(leftOffset, leftSize, rightOffset, rightSize).invoke(this)
                TrimHandleLines(startPosition, strokeWidth, endPosition, handleOffset).invoke(this)
            },
        content = {
            // 0: the track, whose size decides the handles' bounds and the frames it needs.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned(HomeCallbackAdapter(trackSize, 1)),
            )
            // 1: the playhead.
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .fillMaxHeight()
                    .background(Color.White, RoundedCornerShape(2.dp))
                    .draggable(
                        playheadDrag,
                        Orientation.Horizontal,
                        enabled = enabled,
                        interactionSource = interactionSource,
                    ),
            )
            // 2: the length of the selection.
            Box { durationLabel.invoke(labelComposer, 0) }
            // 3: the start handle, mirrored so its rounded side faces outwards.
            Box(
                modifier = Modifier
                    .width(handleWidth.dp)
                    .fillMaxHeight()
                    .graphicsLayer(scaleX = -1f)
                    .draggable(
                        startDrag,
                        Orientation.Horizontal,
                        enabled = enabled,
                        onDragStarted = {
                            isDraggingHandle.value = true
                            dragOffset.value = startPosition.value
                            dragStartPair.value = startFraction.value to endFraction.value
                            LeftDragStart(onDragStart)()
                        },
                        onDragStopped = {
                            isDraggingHandle.value = false
                            LeftDragEnd(onDragEnd)()
                            settleStart.value()
                        },
                    ),
            ) { TrimHandleContent(handleWidth.dp, 4.dp) }
            // 4: the selection itself, dragged as a whole.
            Box(
                modifier = Modifier
                    .width(with(density) { (selectionWidth.invoke() as Float).coerceAtLeast(0f).toDp() })
                    .fillMaxHeight()
                    .draggable(
                        wholeDrag,
                        Orientation.Horizontal,
                        enabled = enabled,
                        onDragStarted = { start ->
                            isDraggingHandle.value = true
                            dragStartPair.value = startFraction.value to endFraction.value
                            ParentDragStart(onDragStart, startPosition, endPosition, isFullTrimDragEnable)(
                                startPosition.value + start.x,
                            )
                        },
                        onDragStopped = {
                            isDraggingHandle.value = false
                            ParentDragEnd(onDragEnd, isFullTrimDragEnable)()
                        },
                    ),
            )
            // 5: the end handle.
            Box(
                modifier = Modifier
                    .width(handleWidth.dp)
                    .fillMaxHeight()
                    .draggable(
                        endDrag,
                        Orientation.Horizontal,
                        enabled = enabled,
                        onDragStarted = {
                            isDraggingHandle.value = true
                            dragOffset.value = endPosition.value
                            dragBase.value = 0f
                            dragStartPair.value = startFraction.value to endFraction.value
                            RightDragStart(onDragStart)()
                        },
                        onDragStopped = {
                            isDraggingHandle.value = false
                            RightDragEnd(onDragEnd)()
                            settleEnd.value()
                        },
                    ),
            ) { TrimHandleContent(handleWidth.dp, 4.dp) }
        },
    ) { measurables, constraints ->
        val width = constraints.maxWidth
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else TrackHeightDp.dp.roundToPx()
        val handlePx = handleWidthPx.toInt()
        val strip = measurables[0].measure(Constraints.fixed(width, height))
        val playheadPlaceable = measurables[1].measure(Constraints(maxHeight = height))
        val label = measurables[2].measure(Constraints())
        val leading = measurables[3].measure(Constraints.fixedHeight(height))
        val middle = measurables[4].measure(Constraints.fixedHeight(height))
        val end = measurables[5].measure(Constraints.fixedHeight(height))
        val startX = (startPosition.value - handlePx).toInt()
        val labelWidth = mutableStateOf(handlePx)
        layout(width, height) {
            // The thumbnails go first, under everything else.
            TrimLayoutPlacer(
                strip, playheadPlaceable,
                (playhead.value - playheadPlaceable.width / 2f).toInt(), 0,
                label, startX, this@Layout, constraints.copy(maxHeight = height),
                leading, middle, startPosition.value.toInt(), end, endPosition.value.toInt(), labelWidth,
            ).invoke(this)
        }
    }
}

/** The trim panel with made-up values, for the layout preview. */
@Preview
@Composable
fun VideoTrimForBusinessPreview() {
    VideoTrimForBusiness(
        isLimitedDuration = true,
        title = "Trim",
        maxDurationSec = 60,
        isPlay = false,
        position = 15_000L,
        durationMillis = 120_000L,
        startProgress = 10_000L,
        endProgress = 70_000L,
        previewList = emptyList(),
        progress = 0.5f,
    )
}
