/*
 * Draws the cover-editing overlay: a tip banner, a body-detection progress pill and an exit
 * confirmation dialog, each driven by a flow collected from the studio state holder. On every
 * recomposition it registers three remembered listeners with the editor listener wrapper, so the
 * same objects are passed each time. The remembered Dp state is handed to RectTopCallback, and its
 * value sets how far below the top the banner and pill sit. TopBar covers the whole screen with a
 * click catcher and places a tappable icon-and-label chip at the top left.
 */
@file:JvmName("CoverScreenKt2")
package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.utils.addIfNotContains
import iconfont.IconFontText
import theme.appColors
import widget.ResourceText

@Composable
fun CoverContent(
    paddingValues: PaddingValues,
    modifier: Modifier,
    editorListenerWrapper: EditorListenerWrapper,
    studioStateHolder: VideoStudioStateHolder
) {
    // collectAsState subscribes to each flow and recomposes this function whenever a new value
    // arrives.
    val isExitConfirmVisible by studioStateHolder.isExitConfirmVisible.collectAsState()
    val showTips by studioStateHolder.showTips.collectAsState()
    val bodyDetectionLoadingValue by studioStateHolder.bodyDetectionLoadingValue.collectAsState()

    // remember keeps one instance of each listener across recompositions, so the unguarded
    // registrations below keep passing the same objects instead of new ones.
    val sideListener = remember { mutableStateOf(NoOpPlayerListener()) }
    val mediaListener = remember { mutableStateOf(EmptyMediaPlayerListener()) }
    val paddingState = remember { mutableStateOf(0.dp) }
    // The callback gets paddingState, so whatever it writes there moves both overlays that read
    // paddingState.value.
    val paddingListener = remember { mutableStateOf(RectTopCallback(paddingState)) }

    // These calls sit directly in the composable body rather than in an effect, so they run again
    // on each recomposition.
    editorListenerWrapper.addSideListener(sideListener.value)
    editorListenerWrapper.addListener(mediaListener.value)
    // addIfNotContains stops the state listener from being added again each time this body reruns.
    editorListenerWrapper.stateListeners.addIfNotContains(paddingListener.value)

    Box(
        modifier = modifier
            .padding(paddingValues)
    ) {
        // The banner appears only while showTips is non-null, and the value is passed to
        // ResourceText as a resource id.
        showTips?.let { tips ->
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = paddingState.value)
                    .fillMaxWidth()
                    .height(62.dp)
            ) {
                ResourceText(
                    textRes = tips,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(appColors().scrim.copy(alpha = 0.5f), RoundedCornerShape(50))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = appColors().content,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // Both bounds are strict, so the pill shows only mid-detection: 0.05 is hidden, 0.5 is
        // shown, and 0.99 or above is hidden.
        if (bodyDetectionLoadingValue < 0.99f && bodyDetectionLoadingValue > 0.1f) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = paddingState.value)
                    .height(30.dp)
                    .background(appColors().scrim.copy(alpha = 0.5f), RoundedCornerShape(50)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same value drives the ring, so 0.5 draws a half-filled circle.
                CircularProgressIndicator(
                    progress = bodyDetectionLoadingValue,
                    modifier = Modifier
                        .size(25.dp)
                        .padding(start = 10.dp, top = 5.dp, bottom = 5.dp),
                    color = appColors().content,
                    strokeWidth = 2.dp
                )
                ResourceText(
                    textRes = 2131886711,
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                    color = appColors().content,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // cancelable = false means the dialog can only be left through its buttons, and the
        // confirm result is passed on to ExitConfirmAction.
        if (isExitConfirmVisible) {
            ConfirmDialog(
                cancelable = false,
                onConfirm = {
                    ExitConfirmAction(studioStateHolder).invoke(it)
                }
            )
        }
    }
}

@Composable
fun TopBar() {
    // Remembering the interaction source and passing indication = null below gives a clickable
    // area with no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Full-screen click catcher without ripple
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = null) { }
    ) {

        // The top padding adds coverTopInset to a fixed 44dp, and clip(CircleShape) rounds the
        // chip even though its background uses a rectangle.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp, top = 44.dp + coverTopInset)
                .clip(CircleShape)
                .background(appColors().chipBackground, RectangleShape)
                .clickable { }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconFontText(
                iconRes = 2131887271,
                color = appColors().content,
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.width(4.dp))
            ResourceText(
                textRes = 2131886392,
                color = appColors().content,
                fontSize = 16.sp
            )
        }
    }
}
