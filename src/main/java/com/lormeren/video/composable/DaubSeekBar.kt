/*
 * Draws a slider between two optional icons that keeps one stored value for each of two modes,
 * with the mode chosen by the enabled flag. An animated progress runs from 0 to 1 when enabled
 * turns false, and back when it turns true. That progress drives two things: a MotionLayout that
 * slides a highlight background from the left icon to the right one, and the value the slider
 * shows, which is blended between the two stored values. Dragging writes only the current mode's
 * value, and only while the animation is at rest, reporting the mode index and value through
 * onValueChange. Icon taps report the chosen mode through onModeSelected, and thumb presses are
 * reported through onSliderThumbPressed.
 */
package com.lormeren.video.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import theme.appColors
import iconfont.IconFontText

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMotionApi::class)
@Composable
fun DaubSeekBar(
    modifier: Modifier,
    leftIconId: Int?,
    rightIconId: Int?,
    enabled: Boolean,
    onModeSelected: (Boolean) -> Unit,
    thumbWidth: Float,
    thumbHeight: Float,
    showMotionBg: Boolean = true,
    onValueChange: ((Int, Float) -> Unit)?,
    onSliderThumbPressed: (Boolean) -> Unit
) {
    // Mode index 0 maps to enabled true (progress 0) and index 1 to enabled false (progress 1). A
    // change of enabled restarts the animation from its current value toward the other end.
    val progress by animateFloatAsState(
        targetValue = if (enabled) 0f else 1f,
        animationSpec = tween(
            durationMillis = 300, // 动画持续时间
            easing = LinearEasing
        ),
    )
    // 检查进度是否为 1 或 0，并获取相应的值
    val progressEnable by remember { derivedStateOf { progress == 1.0f || progress == 0.0f } }
    // The mode 0 value is seeded from thumbWidth, and passing a new thumbWidth discards any
    // dragged value and reseeds it. thumbHeight does the same for the mode 1 value on the next
    // line.
    var startValueState by remember(thumbWidth) { mutableFloatStateOf(thumbWidth) }
    var endValueState by remember(thumbHeight) { mutableFloatStateOf(thumbHeight) }
    // Only fires once the animation has settled. At 0 it reports index 0 with the start value, and
    // at 1 it reports index 1 with the end value. It runs during composition, so it repeats on every
    // recomposition while at rest.
    if (progressEnable) {
        if (progress == 0f) {
            onValueChange?.invoke(0, startValueState)
        } else {
            onValueChange?.invoke(1, endValueState)
        }
    }
    // Stores the dragged value for the mode that is currently shown
    val progressSetter: (Float) -> Unit = { value ->
        if (progressEnable) {
            // Reading enabled here matches reading progress, because the setter acts only when
            // progress has settled at 0 (enabled) or 1 (not enabled).
            if (enabled) {
                startValueState = value
                onValueChange?.invoke(0, value)
            } else {
                endValueState = value
                onValueChange?.invoke(1, value)
            }
            // This reports true on every drag change, not only on the first touch; the matching
            // false comes from onValueChangeFinished.
            onSliderThumbPressed(true)
        }
    }
    // Slider value blended between both modes while the switch animates
    val progressGetter: () -> Float = {
        endValueState * progress + startValueState * (1f - progress)
    }
    // In the start layout the icons are pinned to the two edges, the slider fills the gap between
    // them, and the highlight background is centered on the left icon.
    val startSet = ConstraintSet {
        val hasRightIcon = rightIconId != null
        val motionBg = createRefFor("motionBg")
        val leftImage = createRefFor("leftImage")
        val seekBar = createRefFor("seekBar")
        val rightImage = createRefFor("rightImage")
        constrain(leftImage) {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        }
        constrain(rightImage) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
        constrain(seekBar) {
            start.linkTo(leftImage.end)
            // Without a right icon, the slider stretches to the parent's end edge instead.
            end.linkTo(if (hasRightIcon) rightImage.start else parent.end)
            centerVerticallyTo(parent)
            width = Dimension.fillToConstraints
        }
        constrain(motionBg) {
            centerTo(leftImage)
        }
    }
    // This layout matches startSet except for where the background sits, so the background is the
    // only element MotionLayout moves as progress changes.
    val endSet = ConstraintSet {
        val hasRightIcon = rightIconId != null
        val motionBg = createRefFor("motionBg")
        val leftImage = createRefFor("leftImage")
        val seekBar = createRefFor("seekBar")
        val rightImage = createRefFor("rightImage")
        constrain(leftImage) {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        }
        constrain(rightImage) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
        constrain(seekBar) {
            start.linkTo(leftImage.end)
            end.linkTo(if (hasRightIcon) rightImage.start else parent.end)
            centerVerticallyTo(parent)
            width = Dimension.fillToConstraints
        }
        constrain(motionBg) {
            // With no right icon, both sets center the background on the left icon, so it stays
            // still during the switch.
            centerTo(if (hasRightIcon) rightImage else leftImage)
        }
    }
    // Drawable resource used as the slider track
    val progressDrawableId = 2131231007

    // Progress 0 shows startSet and 1 shows endSet; values in between interpolate the background's
    // position.
    MotionLayout(
        start = startSet,
        end = endSet,
        progress = progress,
        modifier = modifier
    ) {
        // With showMotionBg false, no composable carries the motionBg id, so only the icons and
        // the slider are placed.
        if (showMotionBg) {
            Box(
                modifier = Modifier
                    .background(appColors().selectedBackground, RoundedCornerShape(20.dp))
                    .size(40.dp)
                    .layoutId("motionBg")
            )
        }
        if (leftIconId != null) {
            // Tapping the left icon asks for mode 0 by passing true, and no ripple is drawn
            // because indication is null.
            IconFontText(
                leftIconId,
                Modifier
                    .layoutId("leftImage")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onModeSelected(true)
                    },
                appColors().iconTint,
                fontSize = 24.sp
            )
        }
        // Remembered once and shared by the slider and its custom thumb.
        val interactionSource = remember { MutableInteractionSource() }
        // The custom thumb passed in the thumb slot below is drawn with these colors.
        val thumbColors = SliderDefaults.colors(
            thumbColor = appColors().iconTint,
            activeTickColor = appColors().tickColor,
            disabledThumbColor = appColors().iconTint
        )
        // Example: with a mode 0 value of 0.2 and a mode 1 value of 0.8, the thumb rests at 0.2 in
        // mode 0. It passes 0.5 halfway through the 300 ms switch and lands on 0.8 once progress
        // reaches 1.
        Slider(
            value = progressGetter(),
            enabled = progressEnable,
            interactionSource = interactionSource,
            valueRange = 0f..1f,
            modifier = Modifier.layoutId("seekBar").wrapContentHeight(),
            colors = SliderDefaults.colors(
                thumbColor = appColors().sliderThumb,
                disabledThumbColor = appColors().sliderThumb
            ),
            thumb = {
                SliderDefaults.Thumb(
                    interactionSource = interactionSource,
                    colors = thumbColors,
                    enabled = progressEnable
                )
            },
            onValueChange = {
                progressSetter(it)
            },
            onValueChangeFinished = {
                onSliderThumbPressed(false)
            },
            track = {
                Image(
                    painter = painterResource(progressDrawableId),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 14.dp),
                    contentScale = ContentScale.Inside
                )
            }
        )
        // Tapping the right icon asks for mode 1 by passing false.
        if (rightIconId != null) {
            IconFontText(
                rightIconId,
                Modifier
                    .layoutId("rightImage")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        onModeSelected(false)
                    },
                appColors().iconTint,
                fontSize = 24.sp
            )
        }
    }
}
