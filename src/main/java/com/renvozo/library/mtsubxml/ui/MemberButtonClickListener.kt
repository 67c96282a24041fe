package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics
import android.view.View
import com.renvozo.library.mtsubxml.ContractListLauncher
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal class MemberButtonClickListener(
    private val windowConfig: MTSubWindowConfigForServe,
    private val activity: VipSubMixedMemberActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        SubStatistics.trackEvent(
            "vip_halfwindow_renew_click",
            source = windowConfig.pointArgs.source,
            customParams = windowConfig.pointArgs.customParams
        )
        ContractListLauncher.launchContractList(
            activity,
            windowConfig.appId,
            windowConfig.themePathInt,
            windowConfig.vipManagerImage,
            windowConfig.vipGroupId,
            windowConfig.googleToken,
            windowConfig.pointArgs.traceId,
            VipWindowCallbackInvoker(windowConfig, activity)
        )
    }
}
