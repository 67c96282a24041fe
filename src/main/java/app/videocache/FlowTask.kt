/*
 * Immutable record of one proxy request that ProxyCacheSession.process passes into the chain along
 * with its videoDataBean; as a data class it compares by all ten fields.
 */
package app.videocache

import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.main.RangeRecord
import request.ProxyUrlParams
import video.cache.config.PreLoadConfig

data class FlowTask(
    val taskId: Int,
    val sourceUrl: String,
    val videoDataBean: VideoDataBean?,
    val sourceUrlFileName: String,
    val realPlayUrl: String,
    val realPlayFileNameWithParams: String,
    val httpGetRequest: RangeRecord,
    val preLoadConfig: PreLoadConfig?,
    val dispatch: Boolean,
    val proxyUrlParams: ProxyUrlParams?
) {
    fun hasPreLoadConfig() = preLoadConfig != null
}
