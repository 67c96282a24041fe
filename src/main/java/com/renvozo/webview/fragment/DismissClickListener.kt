package com.renvozo.webview.fragment

import android.view.View

/**
 * Dismisses the rationale dialog, allowing state loss, so the dismissal does not fail after the
 * host has saved its state.
 */
internal class DismissClickListener(private val dialog: PermissionRationaleDialogFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
