/*
 * Holds a Context and a redirect strategy that is always FOLLOW_HTTP_DIRECT.
 */
package video.cache.config

import android.content.Context
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy

class HttpRedirectConfig(
    val context: Context
) {
    val redirectStrategy: HttpMovedRetryStrategy = HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT
}
