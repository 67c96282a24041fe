/*
 * Adapts an OkHttp asynchronous Callback to a suspended coroutine: a failed call resumes the
 * continuation with the IOException, and a response resumes it with the Response itself.
 */
package com.renvozo.webview.protocol.network

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback(
    val continuation: CancellableContinuation<Response>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
