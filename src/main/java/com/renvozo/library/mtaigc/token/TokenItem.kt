package com.renvozo.library.mtaigc.token

import com.google.gson.annotations.SerializedName

/**
 * One token: the credentials with their expiry, the task endpoints (a list of base urls, one of them
 * active, and the push/status/cancel paths), timeouts and the status polling settings.
 */
class TokenItem {
    var credentials: AigcCredentials? = null
    /** Expiry in epoch milliseconds. */
    @SerializedName("expired_time")
    var expiredTime: Long = 0
    @SerializedName("upload_token_type")
    var uploadTokenType: String? = null
    var urls: List<String> = emptyList()
    @SerializedName("push_path")
    var pushPath: String? = null
    @SerializedName("status_path")
    var statusPath: String? = null
    @SerializedName("cancel_path")
    var cancelPath: String? = null
    @SerializedName("connect_timeout")
    var connectTimeout: Long = 0
    @SerializedName("socket_timeout")
    var socketTimeout: Long = 0
    @SerializedName("sync_timeout")
    var syncTimeout: Int = 0
    var retry: Retry? = null
    @SerializedName("status_query")
    var statusQuery: StatusQuery? = null

    private var activeIndex = 0

    val currentActiveUrl: String
        get() = synchronized(this) { urls.getOrNull(activeIndex) ?: urls.firstOrNull() ?: "" }

    fun availableUrlCount(): Int = urls.size

    /** Moves on to the next base url, wrapping around after the last one. */
    fun toggleActiveUrl() {
        synchronized(this) {
            if (urls.isNotEmpty()) {
                activeIndex = (activeIndex + 1) % urls.size
            }
        }
    }

    class Retry {
        var times: Int = 3
        var duration: Int = 0
    }

    class StatusQuery {
        /** Comma separated poll intervals in milliseconds, e.g. "1000,2000". */
        var durations: String? = null
        var default: String? = null
        var times: Int = 3
    }
}
