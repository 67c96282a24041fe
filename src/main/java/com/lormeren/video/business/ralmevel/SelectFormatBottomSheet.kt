/*
 * Builds a modal bottom sheet where the user picks an output resolution and frame rate on two
 * discrete sliders and sees an estimated output file size before confirming.
 * SelectFormatBottomSheet holds the working SelectFormatState and passes it to SheetContent.
 * SheetContent sends each slider choice back through onStateChange as a copied state.
 * EstimatedFileSize first resolves video info for each estimate request on the IO dispatcher, then
 * sums per-clip bytes from estimateOutput whenever the target or the resolved list changes.
 * offsetForIndex and nearestIndex map slider indexes to pixel positions along the measured track
 * width and back.
 */
package com.lormeren.video.business.ralmevel

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.VideoFrameRate
import com.lormeren.video.business.save.VideoResolution
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.business.save.estimateOutput
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.theme.AppTheme
import theme.IconFontFamily

/**
 * Top row of the sheet: a 32dp tap target at the start and a title centred on the whole row;
 * indication is null, so a click shows no ripple.
 */
@Composable
fun ActionButton(onClick: () -> Unit) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp),
    ) {
        Box(
            modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .size(32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // The string is drawn with IconFontFamily, so its characters render as that font's
            // glyphs.
            Text(
                stringResource(2131888028),
                color = Color(0xFFBDC0C6),
                fontSize = 20.sp,
                fontFamily = IconFontFamily,
            )
        }
        // The title aligns to the centre of the outer Box rather than following the button, so it
        // stays centred on the sheet whatever the button's width.
        Text(
            stringResource(2131888196),
            modifier = Modifier.align(Alignment.Center),
            color = Color(0xFFBDC0C6),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp,
        )
    }
}

/**
 * Fixed vertical gaps used by SheetContent; the number in each name is the height in dp.
 */
@Composable
private fun Spacer28() {
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(28.dp))
}

@Composable
private fun Spacer16() {
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
}

@Composable
private fun Spacer26() {
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(26.dp))
}

/**
 * Confirm button of fixed 345dp by 48dp; a 999dp corner radius is more than half the height, so
 * both ends are fully rounded. The caller's modifier comes first, which lets SheetContent centre
 * it.
 */
@Composable
fun PillButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            modifier
                .width(345.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(Color(0xFFF3F5FA))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(2131888195),
            color = Color(0xFF000000),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
    }
}

/**
 * Entry point of the sheet. currentState is seeded from initialState only on first composition
 * because remember has no key, so a later initialState does not reset it. onSave gets the current
 * selection; closing through the action button or the scrim calls onDismiss and saves nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectFormatBottomSheet(
    initialState: SelectFormatState = SelectFormatState(),
    estimateRequests: List<VideoSaveEstimateRequest>,
    showClipCount: Boolean = false,
    onDismiss: () -> Unit,
    onSave: (SelectFormatState) -> Unit,
) {
    AppTheme.applyTheme(true) {
        // skipPartiallyExpanded opens the sheet straight to full height, and confirmValueChange
        // returning true accepts every state change, including a swipe down to hide.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true },
        )
        var currentState by remember { mutableStateOf(initialState) }

        // An empty dragHandle lambda means no handle is drawn above the content.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            containerColor = Color(0xFF14161A),
            scrimColor = Color.DarkGray.copy(alpha = 0.7f),
            dragHandle = {},
        ) {
            // onConfirm reads currentState when the button is pressed, so the latest slider
            // choices are saved rather than those from an earlier composition.
            SheetContent(
                state = currentState,
                estimateRequests = estimateRequests,
                showClipCount = showClipCount,
                onStateChange = { currentState = it },
                onDismiss = onDismiss,
                onConfirm = { onSave(currentState) },
            )
        }
    }
}

/**
 * Stateless body of the sheet: each slider's onSelect copies state with one field replaced, so the
 * other choice keeps its value. The sliders and estimate share a centred 321dp column.
 */
@Composable
internal fun SheetContent(
    state: SelectFormatState,
    estimateRequests: List<VideoSaveEstimateRequest>,
    showClipCount: Boolean,
    onStateChange: (SelectFormatState) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF14161A)),
    ) {
        ActionButton(onClick = onDismiss)
        Spacer16()
        Column(
            modifier = Modifier
                .width(321.dp)
                .align(Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // The subtitle shows the localized name of the selected resolution through nameRes,
            // while the tick labels under the track come from each entry's label.
            DiscreteSlider(
                title = stringResource(2131886757),
                subtitle = stringResource(state.resolution.nameRes()),
                items = VideoResolution.entries,
                selected = state.resolution,
                label = { it.label },
                onSelect = { onStateChange(state.copy(resolution = it)) },
            )
            DiscreteSlider(
                title = stringResource(2131886485),
                subtitle = stringResource(state.frameRate.nameRes()),
                items = VideoFrameRate.entries,
                selected = state.frameRate,
                label = { it.label },
                onSelect = { onStateChange(state.copy(frameRate = it)) },
            )
            // Recomposes with the new state after every slider change, which re-keys the size
            // calculation inside.
            EstimatedFileSize(
                state = state,
                estimateRequests = estimateRequests,
                showClipCount = showClipCount,
            )
        }
        Spacer26()
        PillButton(modifier = Modifier.align(Alignment.CenterHorizontally), onClick = onConfirm)
        Spacer28()
    }
}

/**
 * Maps each resolution to a string resource id; the when has no else branch, so a new enum entry
 * will not compile until a branch is added here.
 */
private fun VideoResolution.nameRes(): Int =
    when (this) {
        VideoResolution.P480 -> 2131886761
        VideoResolution.P720 -> 2131886763
        VideoResolution.P1080 -> 2131886760
        VideoResolution.K2 -> 2131888155
        VideoResolution.K4 -> 2131886762
    }

/**
 * Same mapping for frame rates; as with resolution, the when must cover every entry.
 */
private fun VideoFrameRate.nameRes(): Int =
    when (this) {
        VideoFrameRate.FPS24 -> 2131886479
        VideoFrameRate.FPS25 -> 2131886480
        VideoFrameRate.FPS30 -> 2131886481
        VideoFrameRate.FPS50 -> 2131886482
        VideoFrameRate.FPS60 -> 2131886483
    }

/**
 * Generic labelled slider: a header row with the title taking the remaining width and a one-line
 * subtitle at the end, above the track and its tick labels. The order of items sets the slider
 * positions from left to right.
 */
@Composable
fun <T> DiscreteSlider(
    title: String,
    subtitle: String,
    items: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
            Text(
                subtitle,
                color = Color(0xFF767980),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                lineHeight = 17.sp,
                maxLines = 1,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            DiscreteSliderTrack(items = items, selected = selected, onSelect = onSelect)
            LabelRow(items = items, label = label)
        }
    }
}

/**
 * Draws the rail, a filled part up to the selection and a round thumb, and turns taps and
 * horizontal drags into a call to onSelect with the item nearest the pointer.
 */
@Composable
fun <T> DiscreteSliderTrack(
    items: List<T>,
    selected: T,
    onSelect: (T) -> Unit,
) {
    val density = LocalDensity.current
    val sliderPadding = 16.dp
    val paddingDpPx = with(density) { sliderPadding.toPx() }
    // If selected is not in items, indexOf gives -1 and the coercion places the thumb at the first
    // position.
    val selectedIndex = items.indexOf(selected).coerceAtLeast(0)
    // Kept at least 1 so offsetForIndex never divides by zero; with five entries it is 4.
    val lastIndex = (items.size - 1).coerceAtLeast(1)
    // The gesture blocks restart only when items changes, so they read onSelect through this
    // holder to call the newest lambda.
    val selectState = rememberUpdatedState(onSelect)
    // Holds the finger's x in pixels while a horizontal drag is in progress and null otherwise;
    // the drawing code below uses it to choose where the fill ends.
    val dragPx = remember { mutableStateOf<Float?>(null) }
    // Set by onSizeChanged after the first layout; while it is 0, both helper functions fall back
    // to index 0 or the current index.
    val trackWidth = remember { mutableFloatStateOf(0f) }

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(sliderPadding)
                .pointerInput(items) {
                    // A tap snaps to the nearest tick. With a 400px track and lastIndex 4, the
                    // ticks are at 0, 100, 200, 300 and 400; a tap at x=260 is 60 from 200 and 40
                    // from 300, so index 3 is chosen.
                    detectTapGestures(
                        onTap = { offset ->
                            val index = nearestIndex(
                                current = selectedIndex,
                                lastIndex = lastIndex,
                                trackWidthPx = trackWidth.floatValue,
                                x = offset.x,
                            )
                            selectState.value(items[index])
                        },
                    )
                }
                .pointerInput(items) {
                    // Moves only record the finger position and move the fill; the selection is
                    // committed once, on release, by snapping the last recorded x. A cancelled
                    // drag clears the position, so the fill returns to the selected item and
                    // nothing is selected. Each move is consumed so other detectors that check
                    // consumption ignore it.
                    detectHorizontalDragGestures(
                        onDragStart = { start ->
                            dragPx.value = start.x
                        },
                        onDragEnd = {
                            val target = dragPx.value ?: return@detectHorizontalDragGestures
                            val index = nearestIndex(
                                current = selectedIndex,
                                lastIndex = lastIndex,
                                trackWidthPx = trackWidth.floatValue,
                                x = target,
                            )
                            selectState.value(items[index])
                            dragPx.value = null
                        },
                        onDragCancel = { dragPx.value = null },
                        onHorizontalDrag = { change, _ ->
                            change.consume()
                            dragPx.value = change.position.x
                        },
                    )
                }
                .onSizeChanged { trackWidth.floatValue = it.width.toFloat() },
    ) {
        // Grey rail across the full width, drawn first so the fill and thumb paint over it.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0xFF303237)),
        )

        // minOffset is 0 and maxOffset is the full track width, so dragging past either end keeps
        // the fill inside the rail.
        val minOffset = offsetForIndex(lastIndex, trackWidth.floatValue, 0)
        val maxOffset = offsetForIndex(lastIndex, trackWidth.floatValue, lastIndex)
        val drag = dragPx.value
        // While dragging the filled part follows the finger, otherwise it ends at the selected item.
        val left = if (drag != null) {
            drag.coerceIn(minOffset, maxOffset)
        } else {
            offsetForIndex(lastIndex, trackWidth.floatValue, selectedIndex)
        }

        // left is in pixels and is converted to dp for the width modifier.
        Box(
            modifier =
                Modifier
                    .width(with(density) { left.toDp() })
                    .height(4.dp)
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0xFFFA4F41)),
        )
        // Shifts the thumb left by half its own 16dp size, so its centre sits on the end of the
        // fill. At density 2 that is 16px, so a fill ending at 200px puts the thumb's left edge at
        // 184px; at index 0 the thumb overhangs the track start by 8dp.
        val thumbX = left - paddingDpPx / 2f
        Box(
            modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .offset { IntOffset(thumbX.roundToInt(), 0) }
                    .size(sliderPadding)
                    .clip(CircleShape)
                    .background(Color(0xFFF3F5FA)),
        )
    }
}

/**
 * Lays out the tick labels so their centres line up with the track positions from offsetForIndex.
 */
@Composable
fun <T> LabelRow(
    items: List<T>,
    label: (T) -> String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // The first and last columns get weight 0.5 and the inner ones 1, so n items share n-1
        // weights. With five items the total is 4, and column 1 spans 0.5 to 1.5, centred at 1/4
        // of the width, the same as tick 1. The edge labels align to start and end so they meet
        // the track ends.
        items.forEachIndexed { index, item ->
            val weight = if (index == 0 || index == items.lastIndex) 0.5f else 1f
            val alignment =
                when (index) {
                    0 -> Alignment.Start
                    items.lastIndex -> Alignment.End
                    else -> Alignment.CenterHorizontally
                }
            Column(
                modifier = Modifier.weight(weight),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = alignment,
            ) {
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF303237)),
                )
                Text(
                    label(item),
                    color = Color(0xFF767980),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 15.sp,
                )
            }
        }
    }
}

/**
 * Shows the estimated output size, optionally with the clip count. Per-clip video info is resolved
 * once per change of estimateRequests; the size text is recomputed only when that result or the
 * target resolution and frame rate change.
 */
@Composable
fun EstimatedFileSize(
    state: SelectFormatState,
    estimateRequests: List<VideoSaveEstimateRequest>,
    showClipCount: Boolean,
) {
    // Resolve video info off the main thread.
    val resolvedItems by produceState(
        initialValue = emptyList<RalmeVelSaveEstimateItem>(),
        estimateRequests,
    ) {
        // produceState restarts this block whenever estimateRequests changes; until it finishes,
        // value is an empty list, so the text reads 0M.
        value = withContext(Dispatchers.IO) {
            if (estimateRequests.isEmpty()) {
                Log.d("RalmeVelEstimate", "EstimatedFileSize: estimateRequests is empty")
                return@withContext emptyList()
            }
            Log.d("RalmeVelEstimate", "EstimatedFileSize: resolve video info for ${estimateRequests.size} request(s)")
            val helper = RalmeVelVideoEditorHelper()
            // Caches info per path, so several requests on the same file query it once in this
            // run.
            val infoByPath = mutableMapOf<String, RalmeVelVideoInfo>()
            estimateRequests.mapIndexedNotNull { index, request ->
                val path = request.videoPath
                val startMs = request.startMs
                val endMs = request.endMs
                // A request with a blank path or a range that is not positive is dropped before
                // any file is queried.
                if (path.isBlank() || endMs <= startMs) {
                    Log.d("RalmeVelEstimate", "  request[$index] skipped: path=$path, startMs=$startMs, endMs=$endMs")
                    return@mapIndexedNotNull null
                }
                // getOrPut stores a result only after the lambda returns, so a failed path is not
                // cached, and a later request on the same path tries again.
                val infoResult = runCatching { infoByPath.getOrPut(path) { helper.getVideoInfoBlocking(path) } }
                infoResult.exceptionOrNull()?.let { error ->
                    Log.d("RalmeVelEstimate", "  request[$index] getVideoInfo failed path=$path err=${error.message}")
                }
                // A request whose info lookup failed is dropped and adds nothing to the total.
                val info = infoResult.getOrNull() ?: return@mapIndexedNotNull null
                Log.d("RalmeVelEstimate", "  request[$index] path=$path, startMs=$startMs, endMs=$endMs, info w=${info.width}, h=${info.height}, fps=${info.frameRate}, bitrate=${info.bitrate}")
                // The arguments are positional: bitrate, startMs, endMs, frameRate, width, height,
                // which is how the size calculation reads them back.
                RalmeVelSaveEstimateItem(
                    info.bitrate,
                    startMs,
                    endMs,
                    info.frameRate,
                    info.width,
                    info.height,
                )
            }
        }
    }

    // Keyed on the resolved list and the two target fields, so the sum is redone only when one of
    // them changes.
    val sizeText = remember(resolvedItems, state.resolution, state.frameRate) {
        val items = resolvedItems
        val resolution = state.resolution
        val frameRate = state.frameRate
        var totalBytes = 0.0
        if (items.isEmpty()) {
            Log.d("RalmeVelEstimate", "estimateVideoFileSizeBytes: items is empty")
        } else {
            // Only resolution and frame rate are copied into the target passed to estimateOutput.
            val targetState = SelectFormatState(
                resolution = resolution,
                frameRate = frameRate,
            )
            Log.d(
                "RalmeVelEstimate",
                "estimateVideoFileSizeBytes: start items=${items.size}, target resolution=$resolution, target frameRate=$frameRate",
            )
            // Each clip's duration is checked again, and a clip with no length is logged and
            // skipped.
            items.forEachIndexed { index, item ->
                val durationMs = (item.endMs - item.startMs).coerceAtLeast(0L)
                if (durationMs <= 0L) {
                    Log.d(
                        "RalmeVelEstimate",
                        "  item[$index]: durationMs<=0 skipped (startMs=${item.startMs}, endMs=${item.endMs})",
                    )
                } else {
                    val exportSpec = estimateOutput(
                        videoWidth = item.width,
                        videoHeight = item.height,
                        maxFrameRate = item.frameRate,
                        videoBitrate = item.bitrate,
                        format = targetState,
                    )
                    // Treats outputBitrate as bits per second: 5,000 ms at 8,000,000 gives 5 ×
                    // 8,000,000 / 8 = 5,000,000 bytes.
                    val bytes = durationMs / 1_000.0 * exportSpec.outputBitrate / 8.0
                    totalBytes += bytes
                    Log.d(
                        "RalmeVelEstimate",
                        "  item[$index]: input w=${item.width}, h=${item.height}, fps=${item.frameRate}, bitrate=${item.bitrate}, durationMs=$durationMs -> spec outW=${exportSpec.outputWidth}, outH=${exportSpec.outputHeight}, outFps=${exportSpec.outputFrameRate}, outBitrate=${exportSpec.outputBitrate} => bytes=$bytes",
                    )
                }
            }
            Log.d("RalmeVelEstimate", "estimateVideoFileSizeBytes: totalBytes=$totalBytes")
        }
        // An empty or failed resolution gives 0 bytes, so the text falls back to 0M.
        if (totalBytes <= 0.0) {
            Log.d(
                "RalmeVelEstimate",
                "estimateVideoFileSizeText: totalBytes<=0, return 0M (items=${items.size}, resolution=$resolution, frameRate=$frameRate)",
            )
            "0M"
        } else {
            // Uses decimal megabytes and rounds to one decimal. For 4,940,000 bytes, 49.4 rounds
            // to 49, shown as 4.9M. For 4,960,000 bytes, 49.6 rounds to 50, and 5.0 is whole, so
            // it shows 5M. For 12,345,678 bytes, 123.46 rounds to 123, and 12.3 is at least 10, so
            // it shows 12M.
            val totalMb = totalBytes / 1_000_000.0
            val roundedMb = (10 * totalMb).roundToInt() / 10.0
            // One decimal only below 10M and only when it is not a whole number.
            val text = if (roundedMb < 10.0 && roundedMb % 1.0 != 0.0) {
                // Locale.US keeps the decimal separator a dot whatever the device locale.
                String.format(Locale.US, "%.1fM", roundedMb)
            } else {
                "${roundedMb.roundToInt()}M"
            }
            Log.d(
                "RalmeVelEstimate",
                "estimateVideoFileSizeText: totalBytes=$totalBytes, totalMb=$totalMb, roundedMb=$roundedMb, text=$text (resolution=$resolution, frameRate=$frameRate)",
            )
            text
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Splits the template around its placeholders, so the count and size can be drawn in white
        // and medium weight while the rest keeps the grey style.
        if (showClipCount) {
            val template = stringResource(2131888192)
            // Counts every request passed in, including any dropped as invalid or failed in the
            // estimate.
            val count = estimateRequests.size
            val highlight = SpanStyle(color = Color.White, fontWeight = FontWeight.Medium)
            val annotated = buildAnnotatedString {
                // Each placeholder is four characters long, hence the +4 offsets. If either
                // placeholder is missing, or the count does not come before the size, the template
                // is shown as is, placeholders included.
                val countIndex = template.indexOf("%1\$d")
                val sizeIndex = template.indexOf("%2\$s")
                if (countIndex >= 0 && sizeIndex > countIndex) {
                    append(template.substring(0, countIndex))
                    withStyle(highlight) {
                        append(count.toString())
                    }
                    append(template.substring(countIndex + 4, sizeIndex))
                    withStyle(highlight) {
                        append(sizeText)
                    }
                    append(template.substring(sizeIndex + 4))
                } else {
                    append(template)
                }
            }
            Text(
                text = annotated,
                color = Color(0xFF767980),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 17.sp,
            )
        } else {
            // Without the clip count, a fixed label is followed by the size as a separate white
            // text.
            Text(
                stringResource(2131888194),
                color = Color(0xFF767980),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 17.sp,
            )
            Text(
                sizeText,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 17.sp,
            )
        }
    }
}

/**
 * Places index i at i/lastIndex of the track width; with 400px and lastIndex 4, index 3 lands at
 * 300px. It returns 0 before the track is measured.
 */
private fun offsetForIndex(
    lastIndex: Int,
    trackWidthPx: Float,
    index: Int,
): Float {
    if (trackWidthPx <= 0f) return 0f
    return trackWidthPx * index / lastIndex
}

/**
 * Scans every tick and keeps the closest one; the strict comparison sends a tie to the lower
 * index. Before the track is measured, it returns current unchanged.
 */
private fun nearestIndex(
    current: Int,
    lastIndex: Int,
    trackWidthPx: Float,
    x: Float,
): Int {
    if (trackWidthPx <= 0f) return current
    var resultIndex = 0
    var minDistance = Float.MAX_VALUE
    for (i in 0..lastIndex) {
        val distance = abs(x - offsetForIndex(lastIndex, trackWidthPx, i))
        if (distance < minDistance) {
            minDistance = distance
            resultIndex = i
        }
    }
    return resultIndex
}
