/*
 * Handles the receive button of the red envelope dialog: it runs startEntranceAnimation on the
 * packet layout, reports a "receive" click, then calls the callback's onConfirm.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import databinding.RedPacketBinding

internal class ReceiveClickListener(
    val presenter: RedEnvelopeDialog,
    val binding: RedPacketBinding
) : View.OnClickListener {
    override fun onClick(v: View?) {
        presenter.startEntranceAnimation(binding.mtsubVipVipSubRedPacketLl)
        presenter.reportClick("receive")
        presenter.callback.onConfirm()
    }
}
