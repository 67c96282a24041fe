/*
 * Draws the cover editor's top bar, with a tappable icon on the left and, while no editor tab is
 * selected, a pill-shaped Next button on the right. VideoTopBarCoverView places CoverTopBar in a
 * ConstraintLayout at a fixed 44dp height. It animates the bar's top margin, which is the incoming
 * top padding plus 19dp. The bar lifts 44dp higher while the selected tab's hideTopBar is true or
 * the screen is landscape. During composition it also registers an EmptyEditorContentAlt and an
 * EmptyMediaPlayerListener on the EditorListenerWrapper, both remembered so the same instances are
 * passed each time.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import iconfont.IconFontText

/**
 * Added to the incoming top padding to form the bar's top margin in VideoTopBarCoverView.
 */
val CONTENT_HORIZONTAL_PADDING_DP = 19.dp

/**
 * Works out to 19dp + 44dp = 63dp.
 */
val CONTENT_HORIZONTAL_PADDING_DP_LANDSCAPE =
    CONTENT_HORIZONTAL_PADDING_DP + 44.dp

@Composable
fun CoverTopBar(
    modifier: Modifier,
    studioStateHolder: VideoStudioStateHolder,
    selectTab: EditorTab?,
    onClickClose: () -> Unit,
    onClickNext: () -> Unit,
    onClickDone: () -> Unit
) {
    val iconColor = Color(0xFFBDC0C6)
    val buttonContainerColor = Color(0xFFFFFFFF)
    val buttonContentColor = Color(0xFF000000)
    Box(modifier = modifier) {
        // Setting indication = null removes the press ripple from the 24dp tap box, and the
        // remembered interaction source survives recompositions. A tap calls onClickClose.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClickClose() },
            contentAlignment = Alignment.Center
        ) {
            // The icon is drawn at 24sp inside a 24dp box, filling the tap target.
            IconFontText(
                iconRes = 2131888010,
                color = iconColor,
                fontSize = 24.sp,
                modifier = Modifier.size(24.dp)
            )
        }
        // The action button is only shown while no tab is selected
        if (selectTab == null) {
            // The button is 32dp tall and at least 60dp wide, aligned to the end with 16dp
            // padding. A 999dp corner radius rounds both ends fully. Tapping it calls onClickNext,
            // not onClickDone.
            Button(
                onClick = { onClickNext() },
                modifier = Modifier
                    .height(32.dp)
                    .widthIn(min = 60.dp)
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                enabled = true,
                shape = RoundedCornerShape(999.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = buttonContainerColor,
                    contentColor = buttonContentColor,
                    disabledContainerColor = buttonContainerColor.copy(alpha = 0.5f),
                    disabledContentColor = buttonContentColor.copy(alpha = 0.5f)
                ),
                contentPadding = PaddingValues(horizontal = 12.dp)
            ) {
                Text(text = stringResource(R.string.next), color = buttonContentColor)
            }
        }
    }
}

@Composable
fun VideoTopBarCoverView(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    editorListenerWrapper: EditorListenerWrapper,
    studioStateHolder: VideoStudioStateHolder,
    selectTab: EditorTab?,
    onClickClose: () -> Unit,
    onClickNext: () -> Unit,
    onClickDone: () -> Unit,
    isLandscape: Boolean
) {
    // Only the top edge of paddingValues is read; start, end and bottom are ignored.
    val canvasPadding = paddingValues.calculateTopPadding()

    val finalCanvasPadding by rememberUpdatedState(canvasPadding)
    // True when the selected tab sets hideTopBar or the screen is landscape. A null tab counts as
    // false, so in portrait with no tab the bar stays at its resting margin.
    val shouldMove by rememberUpdatedState((selectTab?.hideTopBar ?: false) || isLandscape)
    // Moves the bar up by 44dp while a tab asks for it or in landscape
    val animatedCanvasPadding by animateDpAsState(
        targetValue = if (shouldMove) {
            // Example: with a 24dp top padding the moved target is 24 + 19 - 44 = -1dp, so the bar
            // sits 1dp above the parent's top edge. The resting target is 43dp, and the spring
            // animates between the two.
            finalCanvasPadding + CONTENT_HORIZONTAL_PADDING_DP - 44.dp
        } else {
            // The resting margin is the top padding plus 19dp.
            finalCanvasPadding + CONTENT_HORIZONTAL_PADDING_DP
        },
        animationSpec = spring(
            stiffness = Spring.StiffnessMedium
        )
    )

    // remember keeps one EmptyEditorContentAlt for the life of this composition. The MutableState
    // is never written, so the delegate keeps returning that first instance.
    val coverListener by remember { mutableStateOf(EmptyEditorContentAlt()) }
    val coverStateListener by remember { mutableStateOf(EmptyMediaPlayerListener()) }
    // These registrations are plain calls in the composable body rather than inside an effect, so
    // they run again on every recomposition.
    editorListenerWrapper.addSideListener(coverListener)
    editorListenerWrapper.addListener(coverStateListener)

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val topBar = createRef()
        CoverTopBar(
            modifier = Modifier.constrainAs(topBar) {
                // The animated value feeds the top margin, so the bar slides whenever shouldMove
                // flips.
                top.linkTo(parent.top, margin = animatedCanvasPadding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The bar stretches between the parent's start and end edges at a fixed 44dp
                // height.
                width = Dimension.fillToConstraints
                height = Dimension.value(44.dp)
            },
            studioStateHolder = studioStateHolder,
            selectTab = selectTab,
            onClickClose = onClickClose,
            onClickNext = onClickNext,
            onClickDone = onClickDone
        )
    }
}
