/*
 * Builds a subscription window config from the cached config key and app ID 0, then asks
 * VipSubApiHelper to resume the subscription; the pid argument is unused.
 */
package com.lormeren.video.business.subscription

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import app.pricing.MainThreadLogger
import app.pricing.SubConfigLoader
import subscription.buyer.CacheHolder

class ResumeBuyClickAction(
    private val activity: FragmentActivity
) : (String) -> Unit {
    override fun invoke(pid: String) {
        val authCallback = BillingAuthCallback()
        val appID = 0L
        val configKey = CacheHolder.configKey
        val config = SubConfigLoader.buildWindowConfig(configKey, appID.toString())
        // A missing config is logged on the main thread, and the resume call is skipped.
        if (config == null) {
            MainThreadLogger.logOnMainThread("onResumeBuyClick: 配置未找到 configKey=$configKey appID=$appID")
            return
        }
        VipSubApiHelper.resumeSubscription(activity, config, authCallback)
    }
}
