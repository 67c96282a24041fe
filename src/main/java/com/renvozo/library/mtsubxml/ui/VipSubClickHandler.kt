/*
 * Ignores clicks that the shared ClickGuard reports as debounced; otherwise it passes the strings
 * taken from the buyer's VIP info to the host's state helper, anchored on the clicked view.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.pricing.ClickGuard
import app.subscription2.getNonBlankStrings
import subscription.buyer.BuyerStore

/**
 * Shows the member identity tooltip for the clicked view.
 */
class VipSubClickHandler(val host: VipSubMdDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickGuard.isDebounced()) return

        val countDownHelper = this.host.stateHelper

        val identityTitle = (BuyerStore.getVipInfo()?.vipInfo).getNonBlankStrings()
        countDownHelper.show(view, identityTitle)
    }
}
