/*
 * Runs an image AIGC job in three stages. uploadResources turns resources into URLs.
 * executeWithTokens then submits the task and polls its status. queryLastStatus instead resumes
 * polling a job restored from the request's traceId. Submission tries the token items in order,
 * and within each item retries across its URLs, toggling the active URL after retryable failures.
 * cancel sets the shared canceled flag, cancels pending uploads, wakes any poll wait on lock and
 * finishes the request on httpClient, and the loops react to the flag through throwIfCanceled.
 * Status and progress go to the callback through progressUpdater, while apmInfo collects task ids
 * and statuses.
 */
package com.renvozo.library.mtaigc.aigc

import android.text.TextUtils
import aigc.upload.UploadCache
import aigc.upload.UploadResponse
import aigc.upload.UploadTask
import util.AigcLogger
import aigc.util.ResultFuture
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.CallTracker
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.SimpleAigcResource
import com.renvozo.library.mtaigc.resource.AigcResource2
import com.renvozo.library.mtaigc.token.DispatchResultDaoImpl
import com.renvozo.library.mtaigc.token.TokenBean
import com.renvozo.library.mtaigc.token.TokenItem
import com.renvozo.library.mtaigc.token.TokenProvider
import java.util.concurrent.ConcurrentHashMap

internal class ImageAigcTask(
    val session: MtAigcSession,
    private val uploadManager: UploadCache,
    request: MtAigcRequest,
    val progressUpdater: ProgressUpdater
) : AigcTaskBase(request){
    /**
     * Used for every submit and status call; cancel calls finish on it with this task's request.
     */
    private val httpClient: CallTracker = CallTracker()
    /**
     * Keys of uploads started by this task; cancel passes each key to the upload cache. The
     * single-resource path removes its key once its result is read.
     */
    val pendingUploads: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    /**
     * Monitor for poll waits, so cancel can notify it and cut a wait short.
     */
    private val lock = Object()
    /**
     * While true, cancel returns without doing anything.
     */
    @JvmField
    @Volatile
    var finished = false
    /**
     * Set by cancel on another thread and read by every loop here, hence volatile.
     */
    @JvmField
    @Volatile
    var canceled = false

    /**
     * 提交任务 - 查询状态 （带重试）
     */
    @Throws(AigcException::class)
    fun executeWithTokens(
        request: MtAigcRequest,
        tokenBean: TokenBean,
        apmInfo: AigcApmInfo, imgUrls: ArrayList<String>, resources: Array<AigcResource>
    ): AigcStatusResponse {
        // 多token分发
        val size = tokenBean.tokenItems.size
        // Returns the first successful item's response; an AigcException moves to the next token
        // item, and the last item's exception is rethrown unchanged.
        var index = 0
        while (index < size) {
            val tokenItem = tokenBean.tokenItems[index]
            try {
                return executeWithToken(request, tokenItem, apmInfo, imgUrls, resources)
            } catch (e: AigcException) {
                index++
                if (index >= tokenBean.tokenItems.size) {
                    throw e
                }
            }
        }
        // Reached only when tokenItems is empty, since otherwise the loop returns or rethrows.
        throw AigcException(MtAigcError(errorCode = -5, errorMsg = "unknown"))
    }

    /**
     * Each attempt fetches credentials, submits the task and polls until it stops processing. A
     * submit error or a final status other than 10 uses one attempt, toggles the URL and
     * resubmits. A retryable poll error uses one attempt, toggles the URL and keeps polling the
     * same task id. Non-retryable errors, or running out of attempts, throw.
     */
    @Throws(AigcException::class)
    private fun executeWithToken(
        request: MtAigcRequest,
        tokenItem: TokenItem,
        apmInfo: AigcApmInfo, imageUrls: ArrayList<String>, resources: Array<AigcResource>
    ): AigcStatusResponse {
        // 尝试次数：每个可用域名两次
        val retryTimes: Int = tokenItem.availableUrlCount() * 2
        // Asked for credentials before every submit and every poll.
        val dispatchResultDao = DispatchResultDaoImpl(tokenItem, session, request.tokenType, request.params)
        // Shared attempt counter for submit failures, poll failures and failed final statuses, all
        // measured against retryTimes.
        var ai = 0
        while (ai < retryTimes) {
            // Checked before each submit so a cancel between attempts stops the loop.
            throwIfCanceled()
            // onStart fires on every attempt, not only the first.
            progressUpdater.callback.onStart()
            var ptResponse: AigcStatusResponse
            try {
                // 拉取凭证
                val credentials = dispatchResultDao.fetchCredentials()
                // 提交任务，解析任务ID
                ptResponse = AigcRequestHelper.submitTask(
                    httpClient,
                    request,
                    tokenItem,
                    credentials,
                    session,
                    imageUrls,
                    resources,
                    apmInfo
                )
                progressUpdater.reportProgress(ptResponse)
                // Recorded right after submit so the id is kept even if polling later fails.
                apmInfo.taskId = ptResponse.result?.id
                AigcConfigGuard.ensureInitialized()
            } catch (e: AigcException) {
                // A failed submit may still carry a response; its id and status are reported
                // before the retry decision.
                val ptResponse1 = e.aigcResponse
                if (ptResponse1 != null) {
                    apmInfo.taskId = ptResponse1.result?.id
                    progressUpdater.reportProgress(ptResponse1)
                }
                AigcConfigGuard.ensureInitialized()
                // 不支持重试或者无更多域名重试机会
                if (!session.retryPolicy.isRetryable(e.error) || ++ai >= retryTimes) {
                    throw e
                }
                //分流换下一个地址请求
                tokenItem.toggleActiveUrl()
                // Restarts with a fresh submit on the toggled URL.
                continue
            }

            // 查询任务执行状态
            val timerManager = StatusQueryIntervalController(tokenItem)
            // A cancel ends this loop, and the check after it then throws the cancellation error.
            while (!canceled && ptResponse.isProcessing()) {
                throwIfCanceled()
                try {
                    // 轮询状态
                    val credentials1 = dispatchResultDao.fetchCredentials()
                    ptResponse = AigcRequestHelper.queryStatus(
                        httpClient,
                        tokenItem,
                        credentials1,
                        ptResponse.result!!.id,
                        request.params
                    )
                    progressUpdater.reportProgress(ptResponse)
                    apmInfo.status = ptResponse.status
                    AigcConfigGuard.ensureInitialized()

                    // 轮询时间间隔管理
                    val interval = timerManager.nextInterval()

                    if (!ptResponse.isProcessing()) {
                        break
                    }

                    // 检测是否达到轮询上限，不再重试
                    if (interval < 0) {
                        // Setting ai to the limit makes the catch below rethrow this error whether
                        // or not it is retryable, because ++ai then exceeds retryTimes.
                        ai = retryTimes
                        throw AigcException(
                            MtAigcError(
                                errorCode = -7,
                                errorMsg = "status retries exceeded the maximum limit"
                            ), ptResponse
                        )
                    }

                    // 执行轮询间隔等待
                    if (interval > 0) {
                        // Timed wait; cancel's notify ends it early, and the next throwIfCanceled
                        // stops polling. An interval of 0 polls again at once.
                        synchronized(lock) {
                            lock.wait(interval.toLong())
                        }
                    }
                } catch (e: AigcException) {
                    AigcConfigGuard.ensureInitialized()
                    // Same short-circuit rule as for submit; on retry ptResponse keeps the last
                    // processing response, so the next poll reuses its task id.
                    if (!session.retryPolicy.isRetryable(e.error) || ++ai >= retryTimes) {
                        throw e
                    }
                    //分流换下一个地址请求
                    tokenItem.toggleActiveUrl()
                }
            }

            // 轮询过程中取消任务
            throwIfCanceled()

            // 任务执行失败
            if (ptResponse.status != 10) {
                // Status 10 is the only success; any other final status uses an attempt and
                // resubmits on the next URL.
                if (++ai >= retryTimes) {
                    throw AigcException(
                        MtAigcError(
                            errorCode = -6, errorMsg = "status error " + ptResponse.status
                        )
                    )
                }
                tokenItem.toggleActiveUrl()
                continue
            }

            // 任务执行成功
            return ptResponse
        }
        // Reached only when retryTimes is not positive, as every path inside the loop returns,
        // throws or continues with ai below the limit.
        throw AigcException(
            MtAigcError(
                errorCode = -6, errorMsg = "unknown"
            )
        )
    }

    /**
     * Does nothing once finished. Otherwise it flags cancellation, cancels every pending upload
     * key, wakes a poll wait and finishes the request on httpClient.
     */
    override fun cancel() {
        if (finished) {
            return
        }
        canceled = true
        for (entry in pendingUploads.entries) {
            uploadManager.cancel(entry.key)
        }
        synchronized(lock) { lock.notify() }
        httpClient.finish(request)
    }

    /**
     * 查询上次任务执行状态
     */
    @Throws(AigcException::class)
    fun queryLastStatus(apmInfo: AigcApmInfo): AigcStatusResponse? {
        // traceId holds the JSON of an earlier status response, and polling resumes from its
        // result id. Null is returned when traceId is empty, when the restored response is no
        // longer processing, or when polling ends by cancel or by any error other than -7.
        val traceId = request.traceId
        if (!TextUtils.isEmpty(traceId)) {
            apmInfo.lastTaskId = traceId
            try {
                val cache = TokenProvider.tokenCache
                val token = TokenProvider.getToken(session, request)
                // Only the first token item is used, with no fallback to other items or URLs.
                val tokenItem = token.tokenItems[0]
                val dispatchResultDao = DispatchResultDaoImpl(
                    tokenItem, session, request.tokenType,
                    request.params
                )
                val timerManager = StatusQueryIntervalController(tokenItem)
                AigcLogger.debug("ImageAigcTask", "start query last status job")
                var ptResponse = AigcStatusResponse.fromJson(traceId!!)
                while (!canceled && ptResponse.isProcessing()) {
                    throwIfCanceled()
                    // 轮询状态
                    val credentials1 = dispatchResultDao.fetchCredentials()
                    ptResponse = AigcRequestHelper.queryStatus(
                        httpClient,
                        tokenItem,
                        credentials1,
                        ptResponse.result!!.id,
                        request.params
                    )
                    progressUpdater.reportProgress(ptResponse)
                    apmInfo.status = ptResponse.status
                    apmInfo.lastTaskStatus = ptResponse.status
                    AigcConfigGuard.ensureInitialized()

                    // 轮询时间间隔管理
                    val interval = timerManager.nextInterval()

                    if (!ptResponse.isProcessing()) {
                        return ptResponse
                    }

                    // 检测是否达到轮询上限
                    if (interval < 0) {
                        throw AigcException(
                            MtAigcError(
                                errorCode = -7,
                                errorMsg = "status retries exceeded the maximum limit"
                            ), ptResponse
                        )
                    }

                    // 执行轮询间隔等待
                    if (interval > 0) {
                        synchronized(lock) {
                            lock.wait(interval.toLong())
                        }
                    }
                }
            } catch (ex: AigcException) {
                AigcConfigGuard.ensureInitialized()
                // Only the poll-limit error -7 escapes; cancellation (-1) and every other
                // AigcException fall through to return null.
                if (ex.error.errorCode == -7) {
                    throw ex
                }
            }
        }
        return null
    }

    /**
     * Error code -1 marks cancellation for callers of the public methods.
     */
    @Throws(AigcException::class)
    fun throwIfCanceled() {
        if (canceled) {
            throw AigcException(MtAigcError(errorCode = -1, errorMsg = "canceled"))
        }
    }

    /**
     * 图片上传
     */
    @Throws(AigcException::class)
    fun uploadResources(
        resources: Array<AigcResource>,
        session: MtAigcSession,
        apmInfo: AigcApmInfo,
        tokenBean: TokenBean
    ): ArrayList<String> {
        // With more than one resource, all uploads start first and their futures are read
        // afterwards. With one or zero resources, each is handled in turn and its result read
        // directly.
        if (resources.size > 1) {
            val pendingResults = pendingUploads
            val manager = uploadManager
            val futures: MutableList<ResultFuture<UploadResponse>> = ArrayList()
            // Each resource counts 100 toward the total, so 3 resources give a totalProgress of
            // 300.
            progressUpdater.totalProgress = (resources.size * 100).toFloat()
            for (resource in resources) {
                throwIfCanceled()
                val future = ResultFuture<UploadResponse>()
                futures.add(future)
                if (resource is AigcResource2) {
                    // Marked pending before the upload starts so a concurrent cancel can reach it.
                    pendingResults[resource.key()] = true
                    val uploadCallback = ImageUploadCallback(resource, this, future)
                    // Uploads use the first token item's upload token type, or null when there are
                    // no items.
                    resource.uploadParams.uploadTokenType =
                        if (tokenBean.tokenItems.isNotEmpty()) tokenBean.tokenItems[0].uploadTokenType else null
                    // Cacheable resources go through the shared upload cache; others get a one-off
                    // UploadTask.
                    if (resource.cacheable) {
                        manager.upload(resource, session, apmInfo, uploadCallback)
                    } else {
                        val task = UploadTask()
                        task.start(resource, session, apmInfo, uploadCallback)
                    }
                } else if (resource is SimpleAigcResource) {
                    val url = resource.path()
                    // Simple resources complete at once, with their own path as the URL.
                    future.complete(UploadResponse(url, null))
                } else {
                    // Stops the loop; uploads already started are not canceled here.
                    throw AigcException(
                        MtAigcError(
                            errorCode = -100,
                            errorMsg = "AigcResource Type not supported"
                        )
                    )
                }
            }
            val resultUrls = ArrayList<String>()
            var uploadException: MtAigcError? = null
            for (future in futures) {
                // Every future is read in resource order, even after a failure.
                val response = future.get()
                // On the first failure all pending keys are canceled and that error is kept. Later
                // failed responses skip this branch and fall through to the URL check.
                if (!response.isSuccess && uploadException == null) {
                    for (entry in pendingResults.entries) {
                        manager.cancel(entry.key)
                    }
                    uploadException = response.error
                    continue
                }
                val url = response.url
                // Empty URLs are skipped, so the list can be shorter than resources.
                if (!TextUtils.isEmpty(url)) {
                    resultUrls.add(url!!)
                }
            }
            AigcLogger.info("upload all Complete size: " + resources.size + " error = " + uploadException)
            // Any failure discards the collected URLs and throws the first error seen.
            if (uploadException != null) {
                throw AigcException(uploadException)
            }
            return resultUrls
        } else {
            val resultUrls = ArrayList<String>()
            progressUpdater.totalProgress = (resources.size * 100).toFloat()
            for (resource in resources) {
                throwIfCanceled()
                if (resource is AigcResource2) {
                    // 图片上传
                    pendingUploads[resource.key()] = true
                    val uploadCallback = ImageUploadProgressListener(this)
                    resource.uploadParams.uploadTokenType =
                        if (tokenBean.tokenItems.isNotEmpty()) tokenBean.tokenItems[0].uploadTokenType else null
                    val result: UploadResponse
                    val manager = uploadManager
                    manager.upload(resource, session, apmInfo, uploadCallback)
                    // For a cacheable resource the result comes from the cache's results map, read
                    // under its lock, or else from the task for that key; !! requires one of them
                    // to exist.
                    result = if (resource.cacheable) {
                        synchronized(manager.lock) { manager.results[resource.key()] }
                            ?: manager.findTask(resource.key())!!
                                .result
                    } else {
                        val task = UploadTask()
                        task.start(resource, session, apmInfo, uploadCallback)
                        task.result
                    }
                    // Removed before the success check, so a failure leaves no pending key behind.
                    pendingUploads.remove(resource.key())
                    if (!result.isSuccess) {
                        // A failed upload throws at once.
                        throw AigcException(result.error!!)
                    }

                    // 上传成功
                    val url = result.url

                    // 新url加入结果列表
                    resultUrls.add(url!!)
                } else if (resource is SimpleAigcResource) {
                    // 直接原始地址
                    val url = resource.path()
                    resultUrls.add(url)
                } else {
                    throw AigcException(
                        MtAigcError(
                            errorCode = -100,
                            errorMsg = "AigcResource Type not supported"
                        )
                    )
                }
                // One resource gives 100/100 = 1.0. With zero resources the loop is skipped, so
                // the zero total is never divided by.
                progressUpdater.lastPercent = -1f
                progressUpdater.currentProgress += 100f
                progressUpdater.callback.onProgress(
                    progressUpdater.currentProgress / progressUpdater.totalProgress
                )
            }
            return resultUrls
        }
    }
}
