package app.ui.compose

import androidx.compose.runtime.Composable
import com.lormeren.video.R
import com.lormeren.video.dialog.ExitConfirmDialog

/**
 * Asks whether to discard unsaved edits. Both buttons close it through [onConfirm]; discard then
 * leaves the screen.
 */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit) {
    ExitConfirmDialog({ onConfirm() }, R.string.cutout_unsaved_edits)
}
