/*
 * Renders an editing toolbar whose ToolBarType picks an undo/redo row with an optional
 * hold-to-compare icon, a video playback row, or both stacked. ToolBar derives the overall height,
 * the bottom spacer and the background gradient from the type. It hands layout to small constraint
 * objects and wraps callbacks in listener classes, each remembered against its inputs so
 * recomposition reuses it. One remembered isComparing flag is shared: the touch listener sets it
 * and the dispose effect clears it. Position and duration are milliseconds that are clamped,
 * rounded to whole seconds and printed by formatTime, while the slider works on a 0..1 fraction.
 */
@file:JvmName("ToolBarKt")

package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.R
import theme.iconFontFamily
import theme.themeColors
import widget.ActionButton
import iconfont.IconFontText
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

/**
 * Shows undo then redo, 16dp apart, each only when its callback is non-null. An enable flag of
 * false does not hide its icon: it dims it to 25% opacity and turns off clicks.
 */
@JvmName("ToolBarButtons")
@Composable
fun UndoRedoControls(
    modifier: Modifier,
    onRedo: (() -> Unit)?,
    onUndo: (() -> Unit)?,
    onRedoEnable: Boolean,
    onUndoEnable: Boolean
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        if (onUndo != null) {
            // The fixed 22dp box gives the same touch target whatever the glyph measures, and
            // indication = null means no ripple is drawn on press.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .alpha(if (onUndoEnable) 1f else 0.25f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = onUndoEnable,
                        onClick = onUndo
                    ),
                contentAlignment = Alignment.Center
            ) {
                IconFontText(
                    R.string.icon_undo,
                    color = themeColors.content,
                    fontSize = 17.sp,
                    fontFamily = iconFontFamily
                )
            }
        }
        // Same layout as undo, driven by onRedo and onRedoEnable.
        if (onRedo != null) {
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .alpha(if (onRedoEnable) 1f else 0.25f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = onRedoEnable,
                        onClick = onRedo
                    ),
                contentAlignment = Alignment.Center
            ) {
                IconFontText(
                    R.string.icon_redo,
                    color = themeColors.content,
                    fontSize = 17.sp,
                    fontFamily = iconFontFamily
                )
            }
        }
    }
}

/**
 * Only the type, the playback state, position and duration, and the play and seek callbacks must
 * be given. The rest default to the theme content colour and fixed paddings, and aiChrome replaces
 * most of them with fixed values. The opt-in is for pointerInteropFilter.
 */
@OptIn(ExperimentalComposeUiApi::class)
@JvmName("ToolBar")
@Composable
fun ToolBar(
    modifier: Modifier,
    type: ToolBarType,
    background: Color? = null,
    onUndo: (() -> Unit)? = null,
    onRedo: (() -> Unit)? = null,
    onCompare: ((Boolean) -> Unit)? = null,
    playBtnColor: Color = themeColors.content,
    thumbColor: Color = themeColors.content,
    activeTrackColor: Color = themeColors.content,
    inactiveTrackColor: Color = themeColors.content.copy(alpha = 0.2f),
    durationTextColor: Color = themeColors.content,
    isPlaying: Boolean,
    onClickPlay: (() -> Unit)?,
    videoCurrPos: Long,
    videoDuration: Long,
    onSeekChange: ((seekPos: Long) -> Unit)?,
    onSeekFinished: (() -> Unit)?,
    onRedoEnable: Boolean = false,
    onUndoEnable: Boolean = false,
    playStartPadding: Dp = 13.dp,
    sliderStartPadding: Dp = 8.dp,
    bottomPadding: Dp = 12.dp,
    durationFontSize: TextUnit = 12.sp,
    aiChrome: Boolean = false
) {
    // Kept across recompositions and shared with CompareTouchListener and CompareEffectFactory; it
    // is true only while the compare icon is held.
    val isComparing = remember { mutableStateOf(false) }
    // VIDEO_CONTROLLER adds bottomPadding to its 44dp row, giving 56dp with the default 12dp; the
    // other types take the height and bottom padding defined on ToolBarType.
    val toolBarHeight = when (type) {
        ToolBarType.VIDEO_CONTROLLER -> 44.dp + bottomPadding
        else -> type.height
    }
    // The spacer below the rows fills the bottom padding that the height already includes.
    val spacerHeight = when (type) {
        ToolBarType.VIDEO_CONTROLLER -> bottomPadding
        else -> type.bottomPadding
    }
    // A given background paints one flat colour, as a gradient of two equal stops. Without it,
    // BOTH fades the theme background from fully transparent at the top to 20% alpha at the
    // bottom, and the other types stay transparent.
    val gradientColors = if (background != null) {
        listOf(background, background)
    } else if (type == ToolBarType.BOTH) {
        listOf(themeColors.background.copy(alpha = 0f), themeColors.background.copy(alpha = 0.2f))
    } else {
        listOf(Color.Transparent, Color.Transparent)
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(toolBarHeight)
            .background(Brush.verticalGradient(gradientColors))
    ) {
        // Undo / Redo buttons (for BOTH and TOOL)
        if (type == ToolBarType.TOOL || type == ToolBarType.BOTH) {
            // A 44dp tool row with undo/redo at the start and the compare icon at the end.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
            ) {
                val (undoRedoRef, compareRef) = createRefs()

                UndoRedoControls(
                    modifier = Modifier.constrainAs(undoRedoRef, UndoConstraints),
                    onRedo = onRedo,
                    onUndo = onUndo,
                    onRedoEnable = onRedoEnable,
                    onUndoEnable = onUndoEnable,
                )

                // The compare UI exists only when onCompare is given.
                if (onCompare != null) {
                    // Keyed on Unit, the effect is set up once when the icon enters composition.
                    // Its disposal ends a held comparison if the icon leaves mid-press.
                    DisposableEffect(Unit, remember(onCompare) { CompareEffectFactory(onCompare, isComparing) })
                    // Holding the icon drops it to 80% alpha as press feedback.
                    val compareColor = if (isComparing.value) {
                        themeColors.content.copy(alpha = 0.8f)
                    } else {
                        themeColors.content
                    }
                    // pointerInteropFilter passes raw MotionEvents to CompareTouchListener, so
                    // press and release are handled separately rather than as a single click.
                    IconFontText(
                        R.string.icon_compare,
                        Modifier
                            .constrainAs(compareRef, RedoConstraints)
                            .size(22.dp)
                            .pointerInteropFilter(
                                onTouchEvent = remember(onCompare) { CompareTouchListener(onCompare, isComparing) }
                            ),
                        color = compareColor,
                        fontSize = 19.sp,
                        fontFamily = iconFontFamily
                    )
                }
            }
        }
        // Video controller (for BOTH and VIDEO_CONTROLLER)
        if (type == ToolBarType.VIDEO_CONTROLLER || type == ToolBarType.BOTH) {
            // aiChrome swaps the caller's values for fixed ones: 16dp side padding, the play
            // button flush to the start, 20dp gaps on both sides of the slider, and a 20dp icon
            // instead of 24dp. Without aiChrome, the passed paddings and colours apply.
            val horizontalPadding = if (aiChrome) 16.dp else 0.dp
            val playInset = if (aiChrome) 0.dp else playStartPadding
            val playEndGap = if (aiChrome) 20.dp else sliderStartPadding
            val sliderEndGap = if (aiChrome) 20.dp else 10.dp
            val playBox = if (aiChrome) 20.dp else 24.dp
            val playIconSp = if (aiChrome) 20.sp else 24.sp
            val inactiveCol = if (aiChrome) Color(0xFF303237) else inactiveTrackColor
            val activeCol = if (aiChrome) Color.White else activeTrackColor
            val thumbCol = if (aiChrome) Color(0xFFF3F5FA) else thumbColor
            val durationSize = if (aiChrome) 11.sp else durationFontSize

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = horizontalPadding),
            ) {
                // A zero or negative duration disables the slider, and the play button below uses
                // the same test.
                val sliderEnabled = videoDuration > 0L
                // Refs
                val (playRef, sliderRef, durationRef) = createRefs()

                // The glyph follows isPlaying, and the remembered NullableClickAction is rebuilt
                // only when onClickPlay changes.
                ActionButton(
                    iconRes = if (isPlaying) R.string.icon_pause else R.string.icon_play,
                    modifier = Modifier
                        .constrainAs(playRef, remember(playInset) { PlayButtonConstraints(playInset) })
                        .size(playBox),
                    color = if (aiChrome) Color.White else playBtnColor,
                    fontSize = playIconSp,
                    isEnabled = videoDuration > 0L,
                    onClick = remember(onClickPlay) { NullableClickAction(onClickPlay) }
                )

                // A negative position, or any position while the duration is not positive, shows
                // as 0. A position past the end is capped, so 12000 against 10000 shows 10000.
                val clampedPos = if (videoCurrPos >= 0L && videoDuration > 0L) {
                    videoCurrPos.coerceAtMost(videoDuration)
                } else {
                    0L
                }
                // A duration of one hour or more makes both texts use hh:mm:ss, so the position
                // reads 00:05:00 rather than 05:00.
                val isLongVideo = TimeUnit.MILLISECONDS.toHours(videoDuration) > 0L
                val posFloat = clampedPos.toFloat()
                // Both values are rounded to the nearest second before formatting: 61499 ms
                // becomes 61000 and 61500 becomes 62000.
                val timeText = formatTime((posFloat / 1000f).roundToLong() * 1000L, isLongVideo)
                val durationText = formatTime((videoDuration / 1000f).roundToLong() * 1000L, isLongVideo)

                // aiChrome shows position and total as two texts 4dp apart in different colours.
                // Otherwise a single text joins them with a slash, such as 01:05/03:20.
                if (aiChrome) {
                    Row(
                        modifier = Modifier.constrainAs(durationRef, TimeIconConstraints),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = timeText,
                            color = Color.White,
                            fontSize = durationSize,
                            fontWeight = FontWeight.Medium,
                        )
                        Text(
                            text = durationText,
                            color = Color(0xFF767980),
                            fontSize = durationSize,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                } else {
                    Text(
                        text = "$timeText/$durationText",
                        modifier = Modifier
                            .constrainAs(durationRef, DurationTextConstraints)
                            .wrapContentWidth(),
                        color = durationTextColor,
                        fontSize = durationFontSize,
                        fontWeight = FontWeight.Medium,
                    )
                }

                // The value is the fraction played, or 0 when the duration is 0; 2500 of 10000
                // gives 0.25. SeekChangeListener turns a drag back into milliseconds measured
                // against the clamped position.
                Slider(
                    value = if (videoDuration > 0L) posFloat * 1.0f / videoDuration else 0f,
                    onValueChange = remember(videoDuration, clampedPos, onSeekChange) {
                        SeekChangeListener(videoDuration, clampedPos, onSeekChange)
                    },
                    modifier = Modifier.constrainAs(
                        sliderRef,
                        remember(playRef, playEndGap, durationRef, sliderEndGap) {
                            SliderConstraints(playRef, playEndGap, durationRef, sliderEndGap)
                        }
                    ),
                    enabled = sliderEnabled,
                    valueRange = 0f..1f,
                    onValueChangeFinished = remember(onSeekFinished) { SeekFinishedListener(onSeekFinished) },
                    colors = SliderDefaults.colors(
                        thumbColor = thumbCol,
                        activeTrackColor = activeCol,
                        inactiveTrackColor = inactiveCol
                    )
                )
            }
        }
        // The spacer is added for every type, below whichever rows were drawn.
        Spacer(modifier = Modifier.height(spacerHeight))
    }
}

/**
 * Splits milliseconds into hours, minutes within the hour and seconds within the minute by
 * subtracting the larger units, and drops leftover milliseconds. 3725000 gives 1, 2 and 5 and
 * prints 01:02:05. With no hour and isLongVideo false it prints mm:ss, so 65000 gives 01:05.
 */
fun formatTime(timeMs: Long, isLongVideo: Boolean): String {
    val hours = TimeUnit.MILLISECONDS.toHours(timeMs)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(hours)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours)

    return if (hours > 0 || isLongVideo) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}
