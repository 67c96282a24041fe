/*
 * Full-screen progress dialog that centers LoadingContent with the exporting message. Back presses
 * and outside taps are switched off, and a dismiss request calls onCancel only when cancelable.
 */
@file:JvmName("ProgressDialogKt")

package com.lormeren.video.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import com.lormeren.video.composable.AppDialog
import androidx.compose.ui.res.stringResource

@Composable
fun ShowProgressDialog(progress: Float, cancelable: Boolean = false, onCancel: () -> Unit) {
    // usePlatformDefaultWidth false lets the fillMaxSize box span the whole window.
    AppDialog(
        onDismissRequest = { if (cancelable) onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // onCancel is passed here whatever cancelable is; only dismiss requests are gated by
            // it.
            LoadingContent(
                progress = progress,
                message = stringResource(R.string.app_blender_progress_exporting),
                onCancel = onCancel,
                onAction = null
            )
        }

    }
}

@Preview
@Composable
fun ProgressDialogPreview() {
    // Previews the dialog at half progress with cancelling allowed.
    ShowProgressDialog(0.5f, true, {})
}
