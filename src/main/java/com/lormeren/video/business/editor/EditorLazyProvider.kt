/*
 * Produces one of several values chosen by id: id 0 gives a new empty mutable list, 1 a fixed
 * message string, 2 a freshly built RemoveBg client, and any other id a fixed log string.
 */
package com.lormeren.video.business.editor

import logging.logger
import logging.LoggerProvider
import com.lormeren.video.data.datasource.api.HttpClientHolder
import com.nordadex.kmp.image.totext.AlwaysEnabledLogger
import com.nordadex.kmp.remove.bg.RemoveBg

class EditorLazyProvider(val id: Int) : () -> Any {
    override fun invoke(): Any {
        return when (id) {
            0 -> {
                mutableListOf<Any>()
            }

            1 -> {
                "\u753b\u8d28\u4fee\u590d-\u4f5c\u54c1\u96c6\u5165\u53e3: \u5df2\u8bbe\u7f6e isFromMultiTask=true \u5e76 switchBottomTabMode(Enhance)\uff0c\u4fdd\u5b58\u6309\u94ae\u5e94\u53ef\u70b9"
            }

            // Each call builds a separate client wired to the shared HTTP client and logger.
            2 -> {
                RemoveBg.Builder().apply {
                    this@apply.apiKey = "YOUR_REMOVE_BG_API_KEY"
                    this@apply.httpClient = HttpClientHolder.getClient()
                    this@apply.logger = LoggerProvider.logger
                    this@apply.loggable = AlwaysEnabledLogger()
                }.build()
            }

            else -> {
                "EnhanceTask OnUploaded"
            }
        }
    }
}
