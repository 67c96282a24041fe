package com.renvozo.library.mtaigc.token

/**
 * One token: the credentials with their expiry, the task endpoints (a list of base urls, one of them
 * active, and the push/status/cancel paths), timeouts and the status polling settings.
 */
class TokenItem {
    var credentials: AigcCredentials? = null
    /** Expiry in epoch milliseconds. */
    var expiredTime: Long = 0
    var uploadTokenType: String? = null
    var urls: List<String> = emptyList()
    var pushPath: String? = null
    var statusPath: String? = null
    var cancelPath: String? = null
    var connectTimeout: Long = 0
    var socketTimeout: Long = 0
    var syncTimeout: Int = 0
    var retry: Retry? = null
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
