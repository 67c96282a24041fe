package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.aigc.AigcRequestHelper
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.token.TokenItem

import okhttp3.Call

class CallTracker {
    var call: Call? = null
    var taskId: String? = null
    var tokenItem: TokenItem? = null

    // Cancels the HTTP call, then the server task if token item and task id are known
    fun finish(request: MtAigcRequest) {
        call?.cancel()
        // Server-side cancellation errors are swallowed, so finish never throws; the HTTP call is
        // cancelled first in every case.
        try {
            if (tokenItem != null && taskId != null) {
                AigcRequestHelper.cancelTask(tokenItem!!, taskId!!, request.params)
            }
        } catch (_: Throwable) {
        }
    }
}
