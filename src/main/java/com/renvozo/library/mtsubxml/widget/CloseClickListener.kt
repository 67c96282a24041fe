/*
 * Handles the close button of the red envelope dialog: it runs the dialog's startEntranceAnimation
 * on the packet layout, reports a "close" click, then calls the callback's onClose.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import databinding.RedPacketBinding

internal class CloseClickListener(
    val presenter: RedEnvelopeDialog,
    val binding: RedPacketBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        presenter.startEntranceAnimation(binding.mtsubVipVipSubRedPacketLl)
        presenter.reportClick("close")
        presenter.callback.onClose()
    }
}
