/*
 * Draws a two-sided toggle: two equal-width tappable halves laid over an indicator that slides
 * between them. The caller owns the selection. Taps only report Left or Right through
 * onStateChanged, and the indicator moves only when the new state is passed back in. While state
 * is None, no indicator is drawn.
 */
@file:JvmName("SegmentedSwitch")

package com.lormeren.video.composable

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import shapes.AppShapes

@Composable
fun SegmentedSwitch(
    modifier: Modifier,
    leftContent: @Composable () -> Unit,
    rightContent: @Composable () -> Unit,
    indicatorModifier: Modifier,
    state: SelectedState,
    shape: Shape = AppShapes.Default,
    onStateChanged: (SelectedState) -> Unit
) {
    Box(
        modifier = modifier
    ) {
        // The sliding indicator is only shown once a side is selected
        if (state != SelectedState.None) {
            // The offset runs from 0 (left half) to 1 (right half) and is animated linearly over
            // 300 ms. It is created inside the branch, so going from None to a side starts at the
            // target without animating.
            val animatedOffset by animateFloatAsState(
                targetValue = if (state == SelectedState.Left) 0f else 1f,
                animationSpec = tween(300, easing = LinearEasing)
            )
            // This is the measured width in pixels. It is 0 on the first frame, so the indicator
            // has zero width until onSizeChanged reports the real size and triggers a
            // recomposition.
            var rowWidth by remember { mutableStateOf(0) }

            Row(
                modifier = Modifier
                    .onSizeChanged { rowWidth = it.width }
                    .fillMaxWidth()
            ) {
                // The spacer shifts the indicator by the offset times half the row. With a 400px
                // row and an offset of 1, the shift is 200px, which puts the indicator over the
                // right half.
                Spacer(Modifier.width(with(LocalDensity.current) { (animatedOffset * (rowWidth / 2f)).toDp() }))
                Box(
                    modifier = indicatorModifier
                        .width(with(LocalDensity.current) { (rowWidth / 2f).toDp() })
                        .fillMaxHeight()
                )
            }
        }

        // This row is drawn after the indicator, so the halves sit on top of it and receive the
        // taps.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each half takes an equal weighted share of the row. Because indication is null, a
            // tap shows no press feedback.
            Box(
                modifier = Modifier.fillMaxHeight().weight(1f).clip(shape).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onStateChanged(SelectedState.Left)
                    }
                ),
                contentAlignment = Alignment.Center
            ) {
                leftContent()
            }

            Box(
                modifier = Modifier.fillMaxHeight().weight(1f).clip(shape).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onStateChanged(SelectedState.Right)
                    }
                ),
                contentAlignment = Alignment.Center
            ) {
                rightContent()
            }
        }
    }
}
