package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.analytics.SubStatistics
import app.pricing.ClickGuard
import com.renvozo.library.mtsubxml.ContractListLauncher
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/*
 * The clicks of the member header on the gift tab of VipSubMixedMemberActivity, the same entries
 * the member center (VipSubMemberActivity) offers: renewal management, contact us, the privacy
 * clause, and the header's own close (the renew button of a lapsed member is VipSubRenewClickListener).
 */

/** Renewal management: the contract list of the member's group. */
class GiftBannerActionClickListener(
    private val config: MTSubWindowConfigForServe,
    private val activity: VipSubMixedMemberActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        SubStatistics.onEvent("vip_halfwindow_renew_click", source = config.pointArgs.source, customParams = config.pointArgs.customParams)
        ContractListLauncher.launchContractList(
            activity, config.appId, config.themePathInt, config.vipManagerImage, config.vipGroupId,
            config.googleToken, config.pointArgs.traceId,
            object : MTSubPayWindowKt.PayWindowListener {
                override fun onAction() {
                    config.vipWindowCallback?.onContactUsClick(activity)
                }
            }
        )
    }
}

/** Contact us, handed to the host's window callback. */
class GiftSecondaryActionClickListener(
    private val config: MTSubWindowConfigForServe,
    private val activity: VipSubMixedMemberActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        SubStatistics.onEvent("vip_halfwindow_contact_us_click", source = config.pointArgs.source, customParams = config.pointArgs.customParams)
        config.vipWindowCallback?.onContactUsClick(activity)
    }
}

/** The privacy clause link, handed to the host's window callback. */
class GiftLinkClickListener(
    private val config: MTSubWindowConfigForServe,
    private val activity: VipSubMixedMemberActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick()) return
        SubStatistics.onEvent("vip_halfwindow_privacy_clause_click", source = config.pointArgs.source, customParams = config.pointArgs.customParams)
        config.vipWindowCallback?.onPrivacyPolicyClick(activity)
    }
}

/** Closes the member header. */
class GiftHeaderCloseClickListener(private val header: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        header.visibility = View.GONE
    }
}
