/*
 * Builds a labelled seek bar: a Text label above an XSeekBar hosted in AndroidView, with three
 * thin wrappers mapping panel-specific parameter names onto progressSeekBar. SeekBarFactory is
 * handed the callback, progressState and tracking holder; TrackingSeekListener, which takes those
 * same three, reports each change as ProgressInfo and writes the bar position into progressState.
 * The label reads that state as its x offset, and WidthObserver writes the label's width into
 * widthState so the label can be centred on that position. SeekBarUpdater, rebuilt only when its
 * inputs change, pushes colours, range, centre point and progress to the bar.
 */
package com.lormeren.video.composable

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.nordadex.uikit.seek.XSeekBar
import kotlin.jvm.internal.Ref
import theme.DarkAppColors
import theme.LightAppColors
import theme.LocalDarkTheme
import theme.getColors

@Composable
fun progressSeekBar(
    modifier: Modifier = Modifier,
    progressText: String,
    progress: Int,
    onEffectChange: (ProgressInfo) -> Unit,
    isDark: Boolean,
    centerPointPercent: Float = 0f,
    minValue: Int = 0,
    maxValue: Int = 100,
    isEnabled: Boolean,
    isHighlighted: Boolean,
) {
    val density = LocalDensity.current
    val horizontalPadding = if (isHighlighted) 36.dp else 32.dp
    val finalModifier = modifier
        .fillMaxWidth()
        .height(44.dp)
        .padding(start = horizontalPadding, end = horizontalPadding)
        .alpha(1f)

    // The highlighted look uses fixed colours; otherwise the track colour follows isDark and the
    // progress colour comes from getColors(), accentVariant in dark mode and accent in light.
    val textColorRaw = if (isHighlighted) {
        Color(0xFF303237L)
    } else if (isDark) {
        DarkAppColors.track
    } else {
        LightAppColors.track
    }
    val barProgressColorRaw = if (isHighlighted) {
        Color(0xFFFA5041L)
    } else if (isDark) {
        getColors().accentVariant
    } else {
        getColors().accent
    }
    val thumbColorRaw = if (isHighlighted) {
        Color(0xFFF3F5FAL)
    } else {
        barProgressColorRaw
    }

    // progressState holds the position the seek listener last reported and drives the label's x;
    // widthState holds the label's measured width from WidthObserver. Both are remembered so they
    // survive recomposition.
    val progressState = remember { mutableStateOf(0f) }
    val widthState = remember { mutableStateOf(0) }
    // Null between drags, true on the first user change of a drag, false after that; see
    // TrackingSeekListener.
    val trackingHolder = Ref.ObjectRef<Boolean?>()
    Column(
        modifier = finalModifier
    ) {
        BoxWithConstraints(modifier = Modifier) {
            val tvColor = if (isHighlighted) {
                getColors().accentVariant
            } else {
                barProgressColorRaw
            }
            val widthObserver = remember { WidthObserver(widthState) }
            val textOffset = progressState.value
            // The label is shifted so its centre sits at the reported position: at 120px with a
            // 40px-wide label it starts at 100px, converted to dp. Until the first layout
            // widthState is 0, so the label's left edge sits at the position.
            Text(
                text = progressText,
                modifier = Modifier
                    .onGloballyPositioned(widthObserver)
                    .offset(
                        x = with(density) { textOffset.toDp() - (widthState.value / 2).toDp() },
                        y = 0.dp
                    ),
                color = tvColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
        }

        // AndroidView only calls the factory when it creates the view; later changes reach the bar
        // through updater.
        val factory: (Context) -> XSeekBar = SeekBarFactory(
            progress = progress,
            backgroundColor = textColorRaw,
            progressColor = barProgressColorRaw,
            thumbColor = thumbColorRaw,
            valueRef = trackingHolder,
            onProgressChange = onEffectChange,
            progressState = progressState
        )
        // Keyed on every value SeekBarUpdater takes, so a new updater is built only when one of
        // them changes; isEnabled is applied separately in the update block.
        val updater: (XSeekBar) -> Unit = remember(
            textColorRaw,
            barProgressColorRaw,
            thumbColorRaw,
            maxValue,
            minValue,
            centerPointPercent,
            progress,
        ) {
            SeekBarUpdater(
                backgroundColor = textColorRaw,
                progressColor = barProgressColorRaw,
                maxProgress = maxValue,
                minProgress = minValue,
                centerPointPercent = centerPointPercent,
                progress = progress,
                thumbColor = thumbColorRaw,
            )
        }
        // The update block applies the updater first and then the enabled flag.
        AndroidView(
            factory = factory,
            modifier = Modifier.fillMaxSize(),
            update = { seekBar ->
                updater(seekBar)
                seekBar.isEnabled = isEnabled
            }
        )
    }
}

/** The seek bar as the makeup panel calls it: the range is startValue..endValue. */
object ProgressSeekBarView {
    /**
     * Never highlighted and always enabled; an empty label is passed when showThumbText is false.
     */
    @Composable
    fun progressSeekBar(
        progress: String,
        progressInt: Int,
        progressValueListener: (ProgressInfo) -> Unit,
        isBidirectional: Boolean = false,
        minThumb: Float = 0f,
        startValue: Int = 0,
        endValue: Int = 100,
        showThumbText: Boolean = true,
    ) = progressSeekBar(
        progressText = if (showThumbText) progress else "",
        progress = progressInt,
        onEffectChange = progressValueListener,
        isDark = LocalDarkTheme.current,
        // A two-way bar grows from minThumb; a one-way bar from the start.
        centerPointPercent = if (isBidirectional) minThumb else 0f,
        minValue = startValue,
        maxValue = endValue,
        isEnabled = true,
        isHighlighted = false,
    )
}

/** The seek bar as the body tune panel calls it: step is the centre point (0.5 for -100..100). */
@JvmName("ProgressSeekBarViewRange")
@Composable
fun ProgressSeekBarView(
    progressText: String,
    progress: Int,
    progressChangeListener: (ProgressInfo) -> Unit,
    enabled: Boolean = true,
    max: Int = 100,
    min: Int = 0,
    step: Float = 0f,
    showProgressText: Boolean = true,
) = progressSeekBar(
    progressText = if (showProgressText) progressText else "",
    progress = progress,
    onEffectChange = progressChangeListener,
    isDark = LocalDarkTheme.current,
    centerPointPercent = step,
    minValue = min,
    maxValue = max,
    isEnabled = enabled,
    isHighlighted = false,
)

/** The seek bar as the face tune panel calls it: initValue is the centre point of the effect range. */
@JvmName("ProgressSeekBarViewEffect")
@Composable
fun ProgressSeekBarView(
    state: String,
    progressBarState: Int,
    progressInfo: (ProgressInfo) -> Unit,
    needLoading: Boolean = true,
    initValue: Float = 0f,
    minEffect: Int = 0,
    maxEffect: Int = 100,
    needTracking: Boolean = true,
) = progressSeekBar(
    progressText = if (needLoading) state else "",
    progress = progressBarState,
    onEffectChange = progressInfo,
    isDark = LocalDarkTheme.current,
    centerPointPercent = initValue,
    minValue = minEffect,
    maxValue = maxEffect,
    isEnabled = needTracking,
    isHighlighted = false,
)

/**
 * Turns XSeekBar callbacks into ProgressInfo with a tracking status kept in trackingHolder: null
 * means no drag in progress, true marks the first user change of a drag, false the ones after it.
 */
class TrackingSeekListener(
    private val trackingHolder: Ref.ObjectRef<Boolean?>,
    private val onProgressChange: ((ProgressInfo) -> Unit)?,
    private val progressState: MutableState<Float>,
) : XSeekBar.OnProgressChangeListener {
    override fun onProgressChange(curProg: Int, curProgPercent: Float, fromUser: Boolean) {
        // Trace: holder null, the first user change sets true (START_TRACKING); the next sets
        // false (TRACKING), and false stays false. Changes not from the user leave the holder as
        // is, so outside a drag they report STOP_TRACKING.
        if (fromUser) {
            trackingHolder.element = trackingHolder.element == null
        }
        onProgressChange?.invoke(
            ProgressInfo(
                progress = curProg,
                fromUser = fromUser,
                trackingStatus = when (trackingHolder.element) {
                    null -> TrackingStatus.STOP_TRACKING
                    true -> TrackingStatus.START_TRACKING
                    false -> TrackingStatus.TRACKING
                },
            )
        )
        // The new position is stored after the callback runs, which moves the label.
        progressState.value = curProgPercent
    }

    // Nothing happens here; the start of a drag is detected from the first user change instead.
    override fun onStartTracking(progress: Int, progressPercent: Float) = Unit

    override fun onStopTracking(progress: Int, progressPercent: Float, fromUser: Boolean) {
        // Reset so the next drag again opens with START_TRACKING.
        trackingHolder.element = null
        onProgressChange?.invoke(
            ProgressInfo(
                progress = progress,
                fromUser = fromUser,
                trackingStatus = TrackingStatus.STOP_TRACKING,
            )
        )
    }

    override fun onPositionChange(currentPos: Int, currentPosPercent: Float, fromUser: Boolean) {
        // Position changes only move the label; the callback is not told.
        progressState.value = currentPosPercent
    }
}
