package com.renvozo.library.analytics.core.provider

import android.net.Uri
import com.renvozo.library.analytics.sdk.utils.TeemoLog

/**
 * The channel of the deep link the app was opened with (its dp_channel query parameter); the
 * next launch report carries it.
 */
object DpChParams {

    fun setParams(url: String?) {
        val channel = runCatching {
            val uri = Uri.parse(url ?: return)
            if (uri.isHierarchical) uri.getQueryParameter("dp_channel").orEmpty() else ""
        }.onFailure {
            TeemoLog.d("DpChParams", "$it")
        }.getOrDefault("")
        LaunchCollector.updateChannel(channel)
    }
}
