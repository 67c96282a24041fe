package com.renvozo.webview.fragment

import android.view.View

/**
 * Marks the action dialog as clicked before forwarding the click, so its onDestroyView sends no
 * extra cancel.
 */
internal class ConfirmButtonClickListener(private val dialog: ActionDialogFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.clicked = true
        dialog.clickListener?.onClick(v)
    }
}
