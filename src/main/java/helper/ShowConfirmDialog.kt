package helper

import androidx.compose.runtime.Composable
import app.ui.compose.ConfirmDialog

/** A two-button dialog around [content]: cancel runs [onDismiss], the positive button [onConfirm]. */
@Composable
fun ShowConfirmDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable () -> Unit,
) {
    ConfirmDialog(
        onPositiveButtonClick = onConfirm,
        onCancelButtonClick = onDismiss,
        content = content,
    )
}
