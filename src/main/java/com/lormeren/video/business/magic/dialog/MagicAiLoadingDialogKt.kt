/*
 * Shows a full-screen loading dialog with a 200dp image above centered text. Back press and
 * outside taps do not close it, and its own dismiss request does nothing. A tap anywhere on the
 * full-size box calls onclick, which is the caller's only hook while the dialog is shown.
 */
@file:JvmName("MagicAiLoadingDialogKt")

package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import theme.themeColors
import app.ui.textfield.TextComposables
import com.lormeren.video.composable.AppDialog

@Composable
fun LoadingDialog(
    onclick: () -> Unit,
    cancelable: Boolean = false,
) {
    // Ignores every dismiss request, so closing the dialog rests with the caller.
    val onDismissRequest: () -> Unit = {

    }

    // With usePlatformDefaultWidth off, the content is not held to the platform's default dialog
    // width. This lets the fillMaxSize box cover the window and catch taps everywhere.
    AppDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        content = {
            val interactionSource = remember {
                // Remembered so the same source survives recomposition; with indication null, taps
                // show no ripple.
                MutableInteractionSource()
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onclick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // wrapContentSize keeps the column to its children's size, so the box can center
                // them as one block.
                Column(
                    modifier = Modifier.wrapContentSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_magic_ai_loading_container_bg),
                        contentDescription = null,
                        modifier = Modifier.size(200.dp)
                    )
                    // The 40dp side padding keeps the centered, wrapping text away from the screen
                    // edges.
                    TextComposables.AdaptiveText(
                        R.string.transition_stories_and_videos,
                        modifier = Modifier.padding(horizontal = 40.dp),
                        color = themeColors.textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}

@Preview
@Composable
fun LoadingDialogPreview() {
    // The positional true fills the cancelable parameter.
    LoadingDialog(onclick = {}, true)
}
