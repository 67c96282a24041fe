package com.renvozo.library.mtsubxml.ui

import subscription.buyer.BuyerStore

/**
 * Runs shortly after a tap on the member's avatar: toggles the tooltip with the member's identity
 * texts under the member subtitle.
 */
class UserInfoClickRunnable(private val fragment: VipSubMdDialogFragment) : Runnable {
    override fun run() {
        // The window may have closed during the delay.
        if (!fragment.isAdded || fragment.viewBinding == null) return
        val texts = BuyerStore.getVipInfo()?.vipInfo?.multiLevelUserIdentityText.orEmpty()
        fragment.stateHelper.show(fragment.binding.vipSubtitleText, texts)
    }
}
