/*
 * Queries the status of an existing task by its trace id, which must be non-null. It returns a
 * cached response when one exists, otherwise fetches a token and executes the status query. Errors
 * are logged and returned as responses without timing info, and successful results are cached by
 * task id only, not by cache key.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.token.TokenProvider
import util.AigcLogger

internal class StatusAigcTaskRunnable(
    val taskManager: AigcTaskManager,
    val statusTask: StatusAigcTask,
    val callback: MtAigcCallback,
) : Runnable {

    override fun run() {
        val request = statusTask.request

        val responseCache = taskManager.responseCache
        // The !! throws when traceId is null, before any cache or network work.
        val cachedResponse = responseCache.getResponseByTaskId(request.traceId!!)
        if (cachedResponse != null) {
            taskManager.unregister(statusTask)
            callback.onResult(MtAigcResponse(cachedResponse, AigcApmInfo()))
            return
        }

        val response = try {
            val token = TokenProvider.getToken(statusTask.session, request)
            // The token is requested with the same session and request pair the query then uses.
            statusTask.executeWithTokens(token)
        } catch (e: AigcException) {
            AigcLogger.logError("StatusAigcTask", "query status failed", e)
            MtAigcResponse(
                error = e.error,
                rawResult = e.aigcResponse
            )
        } finally {
            statusTask.finished = true
        }
        taskManager.unregister(statusTask)

        // An empty trace id skips caching; the id stored here is the one used for the lookup
        // above.
        if (!request.traceId.isNullOrEmpty()) {
            with(responseCache) {
                synchronized(this) {
                    val taskId = request.traceId!!
                    if (response.isSuccess) {
                        responsesByTaskId[taskId] = response
                    }
                }
            }
        }
        callback.onResult(response)
    }
}
