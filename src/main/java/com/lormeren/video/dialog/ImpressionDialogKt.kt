/*
 * Holds two confirm dialogs that call showConfirmDialog with fixed string resources in the
 * vertical style, plus their previews. The tracked variant logs a "PopupImpression" analytics
 * event once and wraps both callbacks before passing them on. The plain variant passes its
 * callbacks through unchanged and logs nothing. JvmName annotations give the plain variant and its
 * preview the JVM names ShowConfirmDialog and ShowConfirmDialogPreview.
 */
@file:JvmName("ImpressionDialogKt")

package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import analytics.getAnalytics
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.bodytune.UndoAction
import com.lormeren.video.business.ralmevel.SharePopupAction
import com.lormeren.video.business.magic.dialog.ConstantOrNoOpAction
import com.lormeren.video.business.magic.dialog.DialogActionDispatcher2
import com.lormeren.video.business.magic.dialog.NoOpSwitchAction
import com.lormeren.video.business.magic.dialog.NoOpSwitchAction2

@Composable
fun ShowTrackedConfirmDialog(cancelable: Boolean=false, onPositive: () -> Unit, onNegative: () -> Unit) {
    // mOnce is remembered, so it survives recomposition. After the first composition it stays
    // true, which keeps later recompositions from logging the impression again.
    val mOnce = remember {
        mutableStateOf(false)
    }
    // Report the popup impression only once.
    if (!mOnce.value) {
        // The flag is set before logging, so a recomposition triggered by this state write skips
        // the event.
        mOnce.value = true
        AppContextHolder.getAnalytics().logEvent("PopupImpression", remember	 {
            SharePopupAction(1)
        })
    }
    // Each wrapper is remembered against its callback, so it is rebuilt only when the caller
    // passes a different callback instance.
    showConfirmDialog(
        titleRes = R.string.share_unlock_high_value_beauty_effects,
        messageRes = R.string.share_popup_content,
        confirmRes = R.string.share_popup_share,
        dismissRes = R.string.cancel,
        onPositive = remember(onPositive) { (DialogActionDispatcher2(onPositive, 2) as () -> Unit) },
        onNegative = remember(onNegative) { UndoAction(onNegative, 1) },
        cancelable = cancelable,
        style = AlertDialogStyle.VERTICAL,
    )
}

/** The share-to-export prompt of the editing screens: sharing unlocks the export. */
@Composable
fun ShareToExportDialog(onCancelClick: () -> Unit, onShareClick: () -> Unit) =
    ShowTrackedConfirmDialog(onPositive = onShareClick, onNegative = onCancelClick)

/**
 * This is a preview only, with cancelable set to true and placeholder callbacks.
 */
@Preview(showBackground = true)
@Composable
fun TrackedConfirmDialogPreview() {
    ShowTrackedConfirmDialog(
        onPositive = remember {
            EmptyHandler()
        },
        onNegative = remember {
            (ConstantOrNoOpAction(1) as () -> Unit)
        },
        cancelable = true
    )
}


/**
 * Shows the same dialog layout with the tips strings, but without analytics and with the callbacks
 * unwrapped.
 */
@JvmName("ShowConfirmDialog")
@Composable
fun ShowPlainConfirmDialog(cancelable: Boolean = false, onPositive: () -> Unit, onNegative: () -> Unit) {
    showConfirmDialog(
        titleRes = R.string.creative_tips,
        messageRes = R.string.creative_tips_content,
        confirmRes = R.string.creative_got_it,
        dismissRes = R.string.cancel,
        onPositive = onPositive,
        onNegative = onNegative,
        cancelable = cancelable,
        style = AlertDialogStyle.VERTICAL,
    )
}

@Preview(showBackground = true)
@JvmName("ShowConfirmDialogPreview")
@Composable
fun ShowPlainConfirmDialogPreview() {
    ShowPlainConfirmDialog(
        onPositive = remember {
            (NoOpSwitchAction(1) as () -> Unit)
        },
        onNegative = remember {
            (NoOpSwitchAction2(1) as () -> Unit)
        },
        cancelable = true
    )
}
