package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.composable.AppDialog
import org.koin.androidx.compose.koinViewModel

/**
 * Popup dialog. Renders [DufflePopContent] inside [AppDialog], reading the
 * active dialog entity from [DufflePopStateHolder].
 *
 * @param onCancel Called when the dialog is dismissed or skipped.
 * @param onConfirm Passed on to [DufflePopContent].
 */
@Composable
fun DufflePopDialog(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val popupStateHolder = koinViewModel<DufflePopStateHolder>()
    val dialogEntity by popupStateHolder.topDialogEntity.collectAsState()
    // popupConfig stays null until the holder emits a dialog entity. It is passed on as is.
    val popupConfig = dialogEntity?.popup_config

    // Taps outside never dismiss. Only back press may, through onDismiss, which is onCancel.
    // usePlatformDefaultWidth = false lets the content set its own width.
    AppDialog(
        onDismissRequest = onCancel,
        properties =
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
    ) {
        DufflePopContent(
            popupConfig = popupConfig,
            onSkipClick = onCancel,
            onConfirm = onConfirm,
        )
    }
}
