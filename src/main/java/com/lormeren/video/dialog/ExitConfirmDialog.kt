package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import com.lormeren.video.R
import com.lormeren.video.composable.LocalFragment
import com.nordadex.androidx.navigation.fragment.NavFragment

/**
 * Asks before leaving a screen whose work would be lost ([messageResId] says what). Both buttons
 * close the dialog through [rightButtonClickListener] (false: no longer shown); the discard button
 * then leaves the screen.
 */
@Composable
fun ExitConfirmDialog(
    rightButtonClickListener: (Boolean) -> Unit,
    messageResId: Int = R.string.remove_watermark_exiting,
) {
    val screen = LocalFragment.current as? NavFragment
    showConfirmDialog(
        R.string.s_discarding,
        messageResId,
        R.string.main_discard,
        R.string.cancel,
        {
            rightButtonClickListener(false)
            screen?.navController?.popBackStack()
        },
        { rightButtonClickListener(false) },
    )
}
