package com.renvozo.library.analytics.gid.core

import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.logging.BaseLog
import org.json.JSONObject

/**
 * Sends the app's extend data of one type in the background; a failure is reported to the gid
 * statistics.
 */
class GidExtendJob(
    private val config: BaseTConfig,
    private val type: String,
    private val extraInfo: JSONObject
) : Runnable {

    override fun run() {
        val result = GidApi.setGidExtendRequest(config, type, extraInfo)
        if (!result.isSuccess) {
            BaseLog.w("GidExtendJob", "set extend $type failed: $result")
            GidReporter.reportExtendSetFail(
                "http:${result.httpCode},state:${result.state}",
                "type:$type, extra=$extraInfo",
                0
            )
        }
    }
}
