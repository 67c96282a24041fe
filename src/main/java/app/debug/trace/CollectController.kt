/*
 * startCollect turns on LogBuffer and logs the given reason, unless collectState is still -2, in
 * which case nothing happens.
 */
package app.debug.trace

import com.renvozo.lib.videocache3.main.VideoCacheLogger

object CollectController {

    var collectState = -2

    @JvmStatic
    fun startCollect(reason: String) {
        //未启用数据收集，直接返回
        if (collectState == -2) {
            return
        }
        LogBuffer.enabled = true
        VideoCacheLogger.logDebug("start collect: $reason")
    }
}
