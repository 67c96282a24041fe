package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lormeren.video.R

@Composable
fun ConfirmDialog(
    cancelable: Boolean = false,
    onConfirm: (action: Boolean) -> Unit,
) {
    // Only `showConfirmDialog`'s `onConfirm` yields true; every `onDismiss` reports false, so a
    // dismissal counts as choosing the basic option.
    showConfirmDialog(
        titleText = R.string.title_request_go_neo,
        messageText = R.string.text_request_go_neo,
        buttonPositiveText = R.string.pro_option,
        buttonNegativeText = R.string.basic_option,
        onDismiss = { onConfirm(false) },
        onConfirm = { onConfirm(true) },
        cancelable = cancelable,
        alertStyle = AlertDialogStyle.VERTICAL,
    )
}

@Preview
@Composable
fun ConfirmDialogPreview() {
    ConfirmDialog(
        cancelable = true,
        onConfirm = { },
    )
}
