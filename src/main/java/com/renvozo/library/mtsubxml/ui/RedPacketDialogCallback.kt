package com.renvozo.library.mtsubxml.ui

import android.view.View
import com.renvozo.library.mtsubxml.widget.DiscountRedPacketDialog
import tasks.FallbackRunnable

/**
 * The non-member page's answer to the red packet dialog (DelayedAnimationListener is the mixed
 * member page's): when showRedPacket is set, either button relays the page out 500 ms after the
 * dialog closed; otherwise nothing happens.
 */
class RedPacketDialogCallback(
    private val showRedPacket: Boolean,
    private val anchorView: View,
    private val activity: VipSubNonmemberActivity
) : DiscountRedPacketDialog.ActionListener {
    override fun onConfirm() {
        if (showRedPacket) {
            anchorView.postDelayed(FallbackRunnable(activity, 1), 500L)
        }
    }

    override fun onCancel() {
        if (showRedPacket) {
            anchorView.postDelayed(FallbackRunnable(activity, 1), 500L)
        }
    }
}
