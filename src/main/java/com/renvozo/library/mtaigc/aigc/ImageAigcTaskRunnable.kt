/*
 * Runs one image generation task: it answers from the shared response cache when it can, otherwise
 * checks the task's last status, then uploads resources and executes the request, timing each step
 * into an AigcApmInfo. When it reaches the callback, the run has already reported its timing,
 * marked the task finished and unregistered it. Successful responses are cached under both the
 * cache key and the server task id. A -7 failure saves its task id so a later run with the same
 * cache key can resume it.
 */
package com.renvozo.library.mtaigc.aigc

import android.text.TextUtils
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.token.TokenProvider
import util.AigcLogger
import utils.ApmReporter
import aigc.util.Stopwatch
import java.util.UUID

internal class ImageAigcTaskRunnable(
    val taskManager: AigcTaskManager,
    val aigcTask: ImageAigcTask,
    val callback: MtAigcCallback,
) : Runnable {

    override fun run() {
        val request = aigcTask.request

        val responseCache = taskManager.responseCache
        val cacheKey = request.cacheKey
        // The cache key is checked first, then the trace id. A hit returns a copy with fresh,
        // empty timing info and skips reporting.
        val cachedResponse =
            synchronized(responseCache) {
                responseCache.responsesByCacheKey[cacheKey]
            } ?: request.traceId?.let { responseCache.getResponseByTaskId(it) }
        if (cachedResponse != null) {
            taskManager.unregister(aigcTask)
            callback.onResult(MtAigcResponse(cachedResponse, AigcApmInfo()))
            return
        }
        // remove makes a restored id usable once; if none was saved, traceId becomes null.
        if (request.traceId.isNullOrEmpty()) {
            val timeoutCacheKey = request.cacheKey
            request.traceId =
                synchronized(responseCache) {
                    responseCache.taskIdsByCacheKey.remove(timeoutCacheKey)
                }
            AigcLogger.log("AigcTaskManager", "restore timeout taskId ${request.traceId}")
        }

        val info = AigcApmInfo()
        val stopwatch = Stopwatch()
        stopwatch.invokeFun = { costMs: Long -> info.totalTime = costMs }
        stopwatch.startNanos = System.nanoTime()
        var elapsedMs: Long

        // A new response key is generated on every run that gets past the cache.
        request.responseKey = UUID.randomUUID().toString()
        // Cost callback of the step in progress; on failure it gets the time since costStartTime
        var pendingCost: ((Long) -> Unit)? = null
        // This is zero until the first timed step starts, but pendingCost is still null then, so
        // the elapsed value computed from it in the catch block is discarded.
        var costStartTime = 0L
        // This is kept outside the try so an error after a finished upload still returns the
        // upload result in extra.
        var uploadEvents: ArrayList<String>? = null
        val response = try {
            info.fillMtAigcRequest(request)
            val lastResponse = aigcTask.queryLastStatus(info)
            // A last status of 10 returns the stored urls directly, with no upload or new request.
            if (lastResponse != null && lastResponse.status == 10) {
                stopwatch.stop()
                MtAigcResponse(
                    lastResponse.result?.urls,
                    apmInfo = info,
                    rawResult = lastResponse
                )
            } else if (lastResponse != null
                && TextUtils.isEmpty(request.task)
                && TextUtils.isEmpty(request.aigcParams)
            ) {
                // Nothing to create a new request from
                stopwatch.stop()
                MtAigcResponse(
                    error = MtAigcError(
                        errorCode = -6,
                        errorMsg = "last status error: ${lastResponse.status}"
                    ),
                    rawResult = lastResponse
                )
            } else {
                val uploadFiles = request.aigcResources

                val afterUpload: (Long) -> Unit = { costMs -> info.uploadTime = costMs }
                pendingCost = afterUpload
                costStartTime = System.nanoTime()
                val token = TokenProvider.getToken(aigcTask.session, request)
                val uploadResult = aigcTask.uploadResources(uploadFiles, aigcTask.session, info, token)
                uploadEvents = uploadResult
                // Nanoseconds are converted to milliseconds, for example 2,500,000,000 ns /
                // 1,000,000 = 2500 ms.
                elapsedMs = ((System.nanoTime() - costStartTime) / 1000000L)
                afterUpload(elapsedMs)
                pendingCost = null

                // This check sits after the upload and before the request is executed.
                aigcTask.throwIfCanceled()
                val afterStatus: (Long) -> Unit = { costMs -> info.requestTime = costMs }
                costStartTime = System.nanoTime()
                pendingCost = afterStatus
                val statusResponse =
                    aigcTask.executeWithTokens(
                        request,
                        token,
                        info,
                        uploadResult,
                        uploadFiles
                    )
                elapsedMs = ((System.nanoTime() - costStartTime) / 1000000L)
                afterStatus(elapsedMs)
                pendingCost = null

                stopwatch.stop()
                MtAigcResponse(
                    statusResponse.result?.urls,
                    apmInfo = info,
                    rawResult = statusResponse
                ).apply {
                    extra = uploadResult
                }
            }
        } catch (e: AigcException) {
            // The time since the interrupted step began goes to that step's field, upload or
            // request time, before the total timer stops.
            elapsedMs = ((System.nanoTime() - costStartTime) / 1000000L)
            pendingCost?.invoke(elapsedMs)
            stopwatch.stop()
            info.parseMtAigcError(e.error)
            MtAigcResponse(
                error = e.error,
                apmInfo = info,
                rawResult = e.aigcResponse
            ).apply {
                extra = uploadEvents
            }
        } finally {
            // This runs on success and failure alike, and also for exceptions other than
            // AigcException, which then propagate past unregister and the callback.
            ApmReporter.report(info)
            aigcTask.finished = true
        }
        // Unregistering comes before the cache write and callback, so the manager no longer holds
        // the task when the caller is notified.
        taskManager.unregister(aigcTask)

        val resultCacheKey = request.cacheKey
        with(responseCache) {
            synchronized(this) {
                val taskId = response.rawResult?.result?.id
                // Only successes are reusable by cache key or task id; other failures leave the
                // cache untouched.
                if (response.isSuccess) {
                    responsesByCacheKey[resultCacheKey] = response
                    taskId?.let {
                        responsesByTaskId[it] = response
                    }
                } else {
                    // -7 is a timeout: keep the task id so the next run can restore it
                    if (taskId != null && response.error?.errorCode == -7) {
                        taskIdsByCacheKey[resultCacheKey] = taskId
                        AigcLogger.logDefault("cache timeout taskId $taskId")
                    }
                }
            }
        }

        callback.onResult(response)
    }
}
