package app.ui.compose

import androidx.compose.runtime.Composable
import com.lormeren.video.R
import com.lormeren.video.composable.LocalFragment
import com.lormeren.video.dialog.showConfirmDialog
import com.nordadex.androidx.navigation.fragment.NavFragment

/**
 * Asks whether to discard unsaved edits. Both buttons close it through [onConfirm]; discard then
 * leaves the screen.
 */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit) {
    val screen = LocalFragment.current as? NavFragment
    showConfirmDialog(
        R.string.s_discarding,
        R.string.cutout_unsaved_edits,
        R.string.main_discard,
        R.string.cancel,
        {
            onConfirm()
            screen?.navController?.popBackStack()
        },
        { onConfirm() },
    )
}
