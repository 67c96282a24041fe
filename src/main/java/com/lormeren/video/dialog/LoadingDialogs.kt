/*
 * Composable dialog builders that wrap AppDialog with the same DialogProperties and pick one of
 * two bodies: textDialog shows ProgressButtonContent, and taskDialog shows LoadingContent centred
 * in a full-size Box. loadingDialog resolves a string resource and hands off to textDialog, while
 * actionDialog chooses between the two by whether an action callback is given. The parameterless
 * functions at the end call these builders with fixed progress values, string resources and empty
 * callbacks.
 */
@file:JvmName("LoadingDialogs")

package com.lormeren.video.dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import com.lormeren.video.composable.AppDialog

@Composable
fun loadingDialog(
    progress: Float?,
    @StringRes strRes: Int,
    cancelable: Boolean = false,
    onCancel: () -> Unit,
) {
    // The resource id is turned into text during composition; the default cancelable = false makes
    // dismiss requests do nothing.
    textDialog(progress, stringResource(strRes), cancelable, onCancel)
}

@Composable
fun actionDialog(
    progress: Float?,
    text: String,
    onCancel: () -> Unit,
    onAction: (() -> Unit)?,
    confirmTxt: String? = null,
    cancelTxt: String?,
) {
    // A null onAction picks the plain text dialog, which drops confirmTxt and cancelTxt; both
    // branches pass cancelable = false.
    if (onAction == null) {
        textDialog(progress, text, cancelable = false, onCancel = onCancel)
    } else {
        taskDialog(
            progress, text, cancelable = false, onCancel = onCancel,
            addTask = onAction,
            confirmTxt = confirmTxt,
            cancelTxt = cancelTxt
        )
    }
}

@Composable
fun textDialog(
    progress: Float?,
    text: String,
    cancelable: Boolean,
    onCancel: () -> Unit,
) {
    AppDialog(
        onDismissRequest = { if (cancelable) onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // ProgressButtonContent returns a composable lambda, and the trailing call runs it at
        // once; progress stays nullable here.
        ProgressButtonContent(progress, text, onCancel)()
    }
}

@Composable
fun taskDialog(
    progress: Float?,
    text: String,
    cancelable: Boolean,
    onCancel: () -> Unit,
    addTask: () -> Unit,
    confirmTxt: String? = null,
    cancelTxt: String? = null,
) {
    AppDialog(
        onDismissRequest = { if (cancelable) onCancel() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Unlike textDialog, a null progress is shown as 0f.
            LoadingContent(
                progress ?: 0f,
                text,
                onCancel = onCancel,
                onAction = addTask,
                actionText = confirmTxt,
                cancelText = cancelTxt
            )
        }
    }
}

@Composable
fun uploadingDialog() {
    textDialog(0.5f, stringResource(R.string.s_uploading), cancelable = true) {}
}

@Composable
fun discardDialog() {
    // Passes null progress, where the other fixed dialogs pass 0.5f.
    loadingDialog(null, R.string.s_discarding, cancelable = true) {}
}

@Composable
fun retryDialog() {
    taskDialog(
        0.5f, stringResource(R.string.s_leave), cancelable = true,
        onCancel = {}, addTask = {}
    )
}

@Composable
fun exitDialog() {
    taskDialog(
        0.5f, stringResource(R.string.leave_edit), cancelable = true,
        onCancel = {}, addTask = {}
    )
}

@Composable
fun loadingTextDialog() {
    textDialog(0.5f, stringResource(R.string.s_get_ready), cancelable = true) {}
}
