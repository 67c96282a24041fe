/*
 * Opens a membership window for the activity, configured one of two ways depending on
 * useBizConfig; the string argument is ignored.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubXmlWindowRouter
import com.renvozo.library.mtsubxml.b_2
import subscription.buyer.CacheHolder

internal class MemberPageAction(
    private val useBizConfig: Boolean,
    private val activity: FragmentActivity,
    private val pointArgs: MTSubWindowConfig.PointArgs,
    private val callback: MemberPageCallback,
    private val forceRefresh: Boolean
) : (String) -> Unit {
    override fun invoke(_pid: String) {
        // With useBizConfig true, the config carries the fixed app ID and the
        // "Airvid_Subscribe_CreditTabs" tab code and is passed to b_2.a; forceRefresh is not used
        // on this path.
        if (useBizConfig) {
            b_2.a(
                activity,
                MTSubPayWindowOpenConfig().apply {
                    appID = 7329803307051000000L
                    bizCodeTabs = "Airvid_Subscribe_CreditTabs"
                    // this@MemberPageAction is needed because bare names inside apply resolve to
                    // the config's own properties.
                    pointArgs = this@MemberPageAction.pointArgs
                    callback = this@MemberPageAction.callback
                }
            )
        } else {
            // Otherwise the cached config key drives the page, with app ID 0, empty codes and
            // closeUserLayer -1, and forceRefresh is passed on to showMineFenPage.
            val configKey = CacheHolder.configKey
            MTSubXmlWindowRouter.showMineFenPage(
                activity,
                MTSubPayWindowOpenConfig().apply {
                    this.configKey = configKey
                    appID = 0
                    pointArgs = this@MemberPageAction.pointArgs
                    callback = this@MemberPageAction.callback
                    bizCode = ""
                    userLayerCode = ""
                    closeUserLayer = -1
                    bizCodeTabs = ""
                },
                forceRefresh
            )
        }
    }
}
