/*
 * Polls the server for an already submitted task until it leaves the processing state, retrying
 * and moving across tokens on failure. executeWithTokens tries each TokenItem in order, and
 * executeWithRetry repeats the polling loop up to twice the token's available URL count while the
 * session's retry policy allows. executeStatusQuery waits between queries for intervals chosen by
 * StatusQueryIntervalController and reports each reply to the ProgressUpdater. cancel, called from
 * another thread, sets a volatile flag, wakes the waiting poller through lock and aborts the
 * in-flight call through the shared CallTracker.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.CallTracker
import com.renvozo.library.mtaigc.token.DispatchResultDaoImpl
import com.renvozo.library.mtaigc.token.TokenBean
import com.renvozo.library.mtaigc.token.TokenItem
import util.AigcLogger

/**
 * AIGC 状态查询任务，根据 taskId 轮询获取状态，失败时支持重试。
 */
internal class StatusAigcTask(
    val session: MtAigcSession,
    request: MtAigcRequest,
    private val aigcProgressUpdater: ProgressUpdater
) : AigcTaskBase(request) {
    /**
     * 当前正在执行的状态查询 HTTP 请求。
     */
    private val apiExecutor = CallTracker()

    /**
     * Monitor for the wait between polls, so cancel can end the wait early instead of letting it
     * run the full interval.
     */
    private val lock = Object()

    /**
     * 是否收到取消请求。
     */
    @Volatile
    private var cancelRequested = false

    /**
     * 任务是否已结束，结束后取消请求不再生效。
     */
    @Volatile
    var finished = false

    /**
     * Does nothing once finished is true; otherwise the flag is set before notify, so the woken
     * loop finds it set and leaves through its else branch.
     */
    override fun cancel() {
        if (finished) {
            return
        }
        cancelRequested = true
        synchronized(lock) { lock.notify() }
        apiExecutor.finish(request)
    }

    @Throws(AigcException::class)
    private fun throwIfCancelled() {
        if (cancelRequested) {
            throw AigcException(MtAigcError(errorCode = -1, errorMsg = "canceled"))
        }
    }

    /**
     * 状态查询请求的逻辑，轮询直到任务不再处理中。
     */
    private fun executeStatusQuery(request: MtAigcRequest, token: TokenItem): MtAigcResponse {
        val taskId = request.traceId
        val tokenType = request.tokenType
        val dispatchResultDao = DispatchResultDaoImpl(token, session, tokenType, request.params)
        val intervalController = StatusQueryIntervalController(token)
        AigcLogger.debug(TAG, "start query status job")
        // Seeds the loop with a response built from traceId; the !! throws if traceId is null.
        var response: AigcStatusResponse = AigcStatusResponse.Companion.fromTaskId(taskId!!)
        throwIfCancelled()
        while (true) {
            // A cancel noticed here, or a seed that is not processing, ends in a -6 "unknown"
            // error rather than the -1 cancel error.
            if (!cancelRequested && response.isProcessing()) {
                throwIfCancelled()
                val credentials = dispatchResultDao.fetchCredentials()
                response = AigcRequestHelper.queryStatus(apiExecutor, token, credentials, response.result!!.id, request.params)
                // 进度值更新
                aigcProgressUpdater.reportProgress(response)
                // nextInterval is called after every query; a negative result, checked only while
                // the task is still processing, ends polling with -7, and zero queries again at
                // once.
                val sleepInterval = intervalController.nextInterval()
                if (!response.isProcessing()) {
                    break
                }
                if (sleepInterval < 0) {
                    val error = MtAigcError(
                        errorCode = -7,
                        errorMsg = "status retries exceeded the maximum limit"
                    )
                    throw AigcException(error, response)
                }
                if (sleepInterval > 0) {
                    synchronized(lock) { lock.wait(sleepInterval.toLong()) }
                }
            } else {
                throw AigcException(MtAigcError(errorCode = -6, errorMsg = "unknown"))
            }
        }
        var responseUrls: MutableList<String>? = null
        // 10：任务成功
        if (response.status == 10) {
            val result = response.result
            if (result != null) {
                responseUrls = result.urls
            }
            return MtAigcResponse(responseUrls, rawResult = response)
        } else {
            return MtAigcResponse(
                error = MtAigcError(
                    errorCode = -6,
                    errorMsg = "status error " + response.status
                ),
                rawResult = response
            )
        }
    }

    /**
     * 根据 taskId 查询状态。服务器返回异常结果时会按重试策略重试。
     *
     * @param token 用于查询的 token
     */
    @Throws(AigcException::class)
    private fun executeWithRetry(token: TokenItem): MtAigcResponse {
        val request = request
        val availableUrlCount = token.availableUrlCount()
        val retryPolicy = session.retryPolicy
        var retryCount = 0
        // 尝试请求 N 次，N = 可用链接数 * 2
        val maxRetry = availableUrlCount * 2
        while (retryCount < maxRetry) {
            try {
                return executeStatusQuery(request, token)
            } catch (e: AigcException) {
                AigcLogger.error(TAG ,"queryStatusWithRetry, retryCount = $retryCount", e)
                // -7 means polling ran out of intervals, so the whole loop is not retried.
                if (e.error.errorCode == -7) {
                    throw e
                }
                val error = e.error
                // 如果这是最后一次重试，则跳出循环并抛出异常。
                if (!retryPolicy.isRetryable(error) || ++retryCount >= maxRetry) {
                    throw e
                }
            }
        }
        throw AigcException(MtAigcError(errorCode = -6, errorMsg = "unknown"))
    }

    @Throws(AigcException::class)
    fun executeWithTokens(bean: TokenBean): MtAigcResponse {
        // Each token gets a full retry cycle, and only the last token's exception reaches the
        // caller; an empty token list skips the loop and throws -6 "unknown".
        val count = bean.tokenItems.size
        var i = 0
        while (i < count) {
            val token = bean.tokenItems[i]
            try {
                return executeWithRetry(token)
            } catch (e: AigcException) {
                i++
                if (i >= bean.tokenItems.size) {
                    throw e
                }
            }
        }
        throw AigcException(MtAigcError(errorCode = -6, errorMsg = "unknown"))
    }

    companion object {
        private const val TAG = "StatusAigcTask"
    }
}
