/*
 * Wraps showConfirmDialog in a two-choice prompt with vertically stacked buttons, pro option as
 * confirm and basic option as dismiss. It reports the user's pick to onConfirm as a single
 * Boolean, so callers never handle the positive and negative callbacks separately.
 */
@file:JvmMultifileClass
@file:JvmName("ConfirmDialogKt")

package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lormeren.video.R

@Composable
fun ConfirmDialog(
    cancelable: Boolean = false,
    onConfirm: (action: Boolean) -> Unit,
) {
    // Only `showConfirmDialog`'s `onPositive` yields true; `onNegative` reports false, so a
    // dismissal counts as choosing the basic option.
    showConfirmDialog(
        titleRes = R.string.title_request_go_neo,
        messageRes = R.string.text_request_go_neo,
        confirmRes = R.string.pro_option,
        dismissRes = R.string.basic_option,
        onNegative = { onConfirm(false) },
        onPositive = { onConfirm(true) },
        cancelable = cancelable,
        style = AlertDialogStyle.VERTICAL,
    )
}

/**
 * Renders the dialog as cancelable with a no-op callback, so any choice made in the preview is
 * discarded.
 */
@Preview
@Composable
fun ConfirmDialogPreview() {
    ConfirmDialog(
        cancelable = true,
        onConfirm = { },
    )
}
