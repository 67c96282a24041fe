/*
 * Suspends for the model's timeout in milliseconds, then cancels the given call, which makes a
 * pending upload on that call fail.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.protocol.UploadFileProtocol
import kotlinx.coroutines.delay
import okhttp3.Call

/**
 * 超时
 */
internal suspend fun awaitRequestTimeout(model: UploadFileProtocol.Data, newCall: Call) {
    delay(model.timeout)
    newCall.cancel()
}
