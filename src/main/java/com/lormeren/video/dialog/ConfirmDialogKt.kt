/*
 * Shows a confirm dialog built from plain strings. ShowConfirmDialog wraps ConfirmDialogContent in
 * an AppDialog, and the preview supplies resource strings and no-op callbacks.
 */
@file:JvmMultifileClass
@file:JvmName("ConfirmDialogKt")

package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.R
import com.lormeren.video.business.magic.background.EmptyUnitAction
import com.lormeren.video.composable.AppDialog

@Composable
fun ShowConfirmDialog(content: String, positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit, cancelable:Boolean=false) {
    // Back presses and outside taps can't dismiss the dialog. A dismiss request reaches onNegative
    // only when cancelable is true.
    AppDialog(
        onDismissRequest = { if (cancelable) onNegative() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The positive label and callback drive the primary button, and the negative ones drive
        // the secondary button.
        ConfirmDialogContent(
            title = content,
            secondaryText = negative,
            primaryText = positive,
            onPrimaryClick = onPositive,
            onSecondaryClick = onNegative
        ).Content()
    }
}

/**
 * This is a preview only, and it sets cancelable to true so the dismiss path is active.
 */
@Preview
@Composable
fun ShowConfirmDialogPreview() {
    ShowConfirmDialog(
        content = stringResource(id = R.string.creative_tips),
        positive = stringResource(id = R.string.creative_got_it),
        negative = stringResource(id = R.string.beauty_mark_cancel),
        onPositive = remember {
            EmptyCallback()
        },
        onNegative = remember {
            (EmptyUnitAction(1) as () -> Unit)
        },
        cancelable = true
    )
}
