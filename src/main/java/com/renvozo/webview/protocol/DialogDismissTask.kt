/*
 * A Runnable that dismisses the given toast dialog fragment, even after state is saved.
 */
package com.renvozo.webview.protocol

class DialogDismissTask(private val dialogFragment: ToastProtocol.ToastDialogFragment) : Runnable {
    override fun run() {
        dialogFragment.dismissAllowingStateLoss()
    }
}
