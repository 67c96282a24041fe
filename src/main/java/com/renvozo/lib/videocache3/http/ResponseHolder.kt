package com.renvozo.lib.videocache3.http

import okhttp3.Call
import okhttp3.Response

class ResponseHolder(
        var call: Call?,
        var response: Response?,
        val startOffset: Long,
        val endOffset: Long,
) {
    /**
     * Shares the lock with takeMatching, so a response being closed is never handed out.
     */
    @Synchronized
    fun release() {
        response?.close()
        call = null
        response = null
    }

    /**
     * Hands over the held call and response if the range matches; the holder gives them up afterwards.
     */
    @Synchronized
    fun takeMatching(offset: Long, end: Long): Pair<Call, Response>? {
        if (response == null || call == null) {
            return null
        }
        // Both offsets must match exactly; otherwise the pair stays held until release.
        if (offset == this.startOffset && end == this.endOffset) {
            val pair = Pair(call!!, response!!)
            call = null
            response = null
            return pair
        }
        return null
    }
}
