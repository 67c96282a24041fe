/*
 * Handles newly arrived dispatch CDN config: it stores the config in MonitorConfigurer,
 * initialises QingCDNChain on first load, copies option into ScaleUtils.baseTime and maps
 * log_collect_enable onto a monitor setup.
 */
package com.renvozo.lib.videocache3.dispatch

import video.cache.config.HttpRedirectConfig
import com.renvozo.lib.videocache3.bean.DispatchCdnBean
import com.renvozo.lib.videocache3.chain.QingCDNChain
import app.media.ScaleUtils

internal class DispatchOnlineConfigInitCallback(private val config: HttpRedirectConfig, private val ss: Long) : Function1<DispatchCdnBean?, Unit> {
    override operator fun invoke(response: DispatchCdnBean?) {
        // A null response leaves cdnConfig null, so the next call again counts as a first load and
        // repeats the init.
        val firstLoad: Boolean = MonitorConfigurer.cdnConfig == null
        MonitorConfigurer.cdnConfig = response
        if (firstLoad) {
            val pcdnEnable: Boolean = MonitorConfigurer.cdnConfig?.baishan_pcdn_enable == 2
            QingCDNChain.init(config.context)
            if (pcdnEnable) {
                QingCDNChain.preLoad(config.context)
            }
        }
        response?.let {
            ScaleUtils.baseTime = it.option
            System.currentTimeMillis()
        }
        val logCollectEnable: Int = MonitorConfigurer.cdnConfig?.log_collect_enable ?: 0

        // Value 1 gives collectState 5 with a 150-entry buffer and 2 gives always-on collection
        // with 1000 entries; any other value, or no config, changes nothing.
        if (logCollectEnable != 0) {
            if (logCollectEnable == 1) {
                MonitorConfigurer.applyMonitorConfig(5, 150)
            }
            if (logCollectEnable == 2) {
                MonitorConfigurer.applyMonitorConfig(-1, 1000)
            }
        }
    }

}
