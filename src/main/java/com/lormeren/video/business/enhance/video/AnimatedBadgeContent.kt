/*
 * Draws a full-screen overlay with a rounded tooltip bubble showing the banner text and a small
 * triangle arrow under it, both placed from the start and bottom padding held in insetsState. Any
 * touch anywhere in the overlay calls onDismiss and is reported as consumed. The bubble's measured
 * height flows through BubbleHeightUpdater into the bubbleHeight state, which the bubble's own
 * offset reads so its bottom lines up with the arrow. On first composition that height is still
 * 0.dp, so the bubble is placed lower until its size is reported.
 */
package com.lormeren.video.business.enhance.video

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.foundation.shape.RoundedCornerShape
import com.lormeren.video.R
import theme.AppTheme
import text.AdaptiveText

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AnimatedVisibilityScope.AnimatedBadgeContent(
    onDismiss: () -> Unit,
    insetsState: MutableState<PaddingValues>,
    density: Density
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInteropFilter(
                onTouchEvent = remember(onDismiss) {
                    // Kind 0 invokes onDismiss and returns true for every MotionEvent, so each
                    // touch dismisses the overlay and none reaches views underneath; keying
                    // remember on onDismiss rebuilds the handler when the callback changes.
                    ClickSeekDispatcher(onDismiss, 0)
                } as (MotionEvent) -> Boolean
            )
    ) {
        val color = AppTheme.colors.tooltipBackground
        val insets by insetsState
        // Start padding is always read as left-to-right, whatever the real layout direction; with
        // zero start padding the arrow's x is 0 - 4.5 + 36 = 31.5dp.
        val arrowX = insets.calculateStartPadding(LayoutDirection.Ltr) - 4.5.dp + 36.dp
        val arrowHeight = 6.dp
        // Lifts the arrow above the bottom inset by its own height plus an 8dp gap; a 48dp bottom
        // padding gives 48 - 6 - 8 = 34dp.
        val arrowY = insets.calculateBottomPadding() - arrowHeight - 8.dp
        // Measured height of the bubble, used to place it right above the arrow.
        val bubbleHeight = remember {
            mutableStateOf(0.dp)
        }
        // The y offset subtracts the measured bubble height, and the +1dp and -1dp cancel, so the
        // bubble's bottom edge sits at arrowY, right where the arrow starts; x is shifted 67dp
        // left of the arrow inside the 16dp side padding.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .offset(arrowX - 67.dp, arrowY - bubbleHeight.value + 1.dp)
                .offset(y = (-1).dp)
                .onSizeChanged(remember(density) { BubbleHeightUpdater(density, bubbleHeight) })
                .clip(RoundedCornerShape(10.dp))
                .background(color)
                .padding(horizontal = 12.dp, vertical = 9.dp)
        ) {
            AdaptiveText(
                R.string.whacky_banner,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
            )
        }
        // TrianglePathDrawer draws an upward-pointing triangle, and rotating it 180 degrees makes
        // it point down, away from the bubble above; remember keyed on color rebuilds the drawer
        // when the theme colour changes.
        Canvas(
            modifier = Modifier
                .offset(arrowX, arrowY)
                .size(18.dp, arrowHeight)
                .rotate(180f),
            onDraw = remember(color) { TrianglePathDrawer(color) }
        )
    }
}
