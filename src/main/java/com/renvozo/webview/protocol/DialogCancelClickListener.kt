/*
 * Cancel button handler: reports the cancellation, clears notifyOnDestroy, then dismisses the
 * dialog.
 */
package com.renvozo.webview.protocol

import android.view.View

class DialogCancelClickListener(dialog: DialogProtocol.ModalDialogFragment) : View.OnClickListener {


    val dialog = dialog

    override fun onClick(v: View?) {
        dialog.notifyCancel()
        dialog.notifyOnDestroy = false
        dialog.dismissAllowingStateLoss()
    }
}
