/*
 * Confirm button handler: sends the dialog's data with true to the protocol when one is set, then
 * clears notifyOnDestroy and dismisses.
 */
package com.renvozo.webview.protocol

import android.view.View

class DialogConfirmClickListener(dialog: DialogProtocol.ModalDialogFragment) : View.OnClickListener {
    val dialog = dialog
    override fun onClick(v: View?) {
        dialog.protocol?.sendModalResult(dialog.data, true)
        dialog.notifyOnDestroy = false
        dialog.dismissAllowingStateLoss()
    }
}
