package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog

/**
 * Answers the purchase window's red envelope dialog. When [refreshAfterClose] is set, closing the
 * envelope in any way reloads the window's products 500 ms later (through [anchorView]'s queue), so
 * the prices the envelope changed show.
 */
internal class PopupCallbackListener(
    private val refreshAfterClose: Boolean,
    private val anchorView: View,
    private val dialog: VipSubDialogFragment
) : RedEnvelopeDialog.RedEnvelopeCallback {

    override fun onConfirm() = refreshLater()

    override fun onCancel() = refreshLater()

    override fun onClose() = refreshLater()

    private fun refreshLater() {
        if (!refreshAfterClose) return
        // Source 0: a refresh the window starts itself, not one a user action asked for.
        anchorView.postDelayed({ dialog.refreshProducts(0) }, 500L)
    }
}
