/*
 * A click listener that dismisses the update dialog fragment, even after its state has been saved.
 */
package com.renvozo.webview.protocol

import android.view.View

class DismissClickListener(private val dialogFragment: UpdateDialogProtocol.UpdateDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogFragment.dismissAllowingStateLoss()
    }
}
