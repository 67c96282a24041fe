/*
 * Refreshes a cached GID token from the network and keeps it both in memory and in a small file
 * under the app's files directory. Callers go through getToken, which returns the cached or
 * file-backed token; when that token is invalid, it posts a GidRefreshTask on the job scheduler,
 * but only if no task is already recorded in the companion's instance field, which runnableLock
 * guards. Each run checks SDK readiness, network and privacy permission and GidHelper state. It
 * then prepares local and current GID info, posts them to each API address in turn and saves a
 * token whose state is 1 or 2. Failures retry after short delays, and releaseTask ends the task
 * and wakes threads blocked in getToken's timed wait.
 */
package com.renvozo.library.analytics.gid.core

import android.content.Context
import android.text.TextUtils
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.NetworkClient
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.ThreadUtils
import gid.GidInfo2
import gid.GidToken
import java.io.File

/**
 * The local and remote GID info may be passed in; when either is absent, prepareGidInfo builds it
 * before the first request. getToken creates the task with neither.
 */
class GidRefreshTask(
    private val mConfig: BaseTConfig,
    private val mCallback: Gid.GidChangedCallback?,
    mLocalGidInfo: GidInfo2? = null,
    mRemoteGidInfo: GidInfo2? = null
) : Runnable {

    /**
     * 当前重试的次数。
     */
    private var mRetryCount = 0

    /**
     * 本地的 GID 信息
     */
    private var mLocalGidInfo: GidInfo2? = mLocalGidInfo

    /**
     * 根据当前配置生成的 GID 信息。
     */
    private var mRemoteGidInfo: GidInfo2? = mRemoteGidInfo

    /**
     * Checks run in a fixed order: readiness and permission failures schedule a retry, while a
     * ready GidHelper or a missing GID ends the task without any request, because releaseTask
     * clears the shared instance and wakes waiters.
     */
    override fun run() {

        val config = mConfig

        // core is not ready, retry
        if (config == null || !config.isInitialized) {
            BaseLog.w(TAG, "sdk init null")
            scheduleRetry()
            return
        }

        // privacy compliance
        if (!isRequestAllowed(config)) {
            BaseLog.i(TAG, "sdk p f")
            scheduleRetry()
            return
        }

        val gidHolder = GidHelper
        if (gidHolder.isReady) {
            BaseLog.i(TAG, "g i reing")
            releaseTask(this)
            return
        }

        val gid = gidHolder.getGidInfo(config, mCallback, true)
        // True when the info, its gid, or the gid string is null or empty; only a non-empty gid
        // goes on to the network refresh.
        if (gid?.gid?.isEmpty() != false) {
            BaseLog.i(TAG, "g null call re")
            releaseTask(this)
            return
        }
        refreshGid()
    }

    /**
     * Both the network permission check and the C_GID privacy switch must pass; the log says "not
     * network" when the first check fails and "not g p" when only the privacy switch is off.
     */
    private fun isRequestAllowed(config: BaseTConfig): Boolean {
        val result = AndPermissionClient.allowRequestWithMainNetwork(config, TAG)
        var why = "not network"
        if (result) {
            if (config.isPrivacyControlOn(PrivacyControl.C_GID)) {
                return true
            }
            why = "not g p"
        }
        BaseLog.w(TAG, why)
        return false
    }

    /**
     * 获取 GID, 会重试
     * refresh gid. perform network request and parse the final result.
     */
    private fun refreshGid(): GidToken? {
        // A failure here schedules a retry.
        if (!prepareGidInfo()) {
            // Preparation fails only when reading storage or building either GidInfo2 throws.
            BaseLog.d(TAG, "Gt P Failed")
            scheduleRetry()
            return null
        }

        val gidToken = requestToken()
        if (gidToken == null) {
            // try again
            BaseLog.d(TAG, "Gt u Failed! try refresh.")
            scheduleRetry()
            return gidToken
        }
        // Success releases the task, which wakes any thread waiting in getToken so it can read the
        // token that requestToken just saved.
        releaseTask(this)
        BaseLog.d(TAG, "Gt u completed.")
        return gidToken
    }

    /**
     * 依次向各个地址请求 GID.
     */
    private fun requestToken(): GidToken? {

        BaseLog.d(TAG, "P: started.")
        val config = mConfig
        // GidChangeReport builds the request body from both infos and parses the reply; a null or
        // empty body ends the attempt with null.
        val task: BaseGidTask<GidToken> = GidChangeReport(config, mRemoteGidInfo, mLocalGidInfo)
        var token: GidToken? = null
        val data = task.buildRequestData()
        if (data != null && data.size != 0) {
            BaseLog.d(TAG, "P: r d len:" + data.size)
            val client = NetworkFactory.createClient(config.isTestEnvironment)
            var responseBody: ByteArray? = null
            var response: NetworkClient.HttpResponse? = null
            // Addresses are tried in order. A reply with a body and error code 0 stops the loop,
            // error codes 2, 3, 5 and 6 move on to the next address, and any other error stops at
            // once. After the loop, response and responseBody belong to the last address tried.
            val apis = GidApi.getApiUrls(config)
            for (api in apis) {
                response = client.post(api, data)
                responseBody = response.body
                if (responseBody == null || response.errorCode != 0) {
                    var hintMsg = response.errorMsg
                    if (TextUtils.isEmpty(hintMsg)) {
                        hintMsg = "P: h:" + response.httpCode + "," + api
                    } else {
                        hintMsg += ", $api"
                    }
                    BaseLog.d(TAG, hintMsg)

                    val errorCode = response.errorCode
                    // only these error codes move on to the next address
                    if (errorCode != 2
                        && errorCode != 3
                        && errorCode != 5
                        && errorCode != 6
                    ) {
                        break
                    }
                } else {
                    break
                }
            }
            // Both are null when the address list is empty; otherwise only a missing body leads
            // here.
            if (responseBody == null || response == null) {
                BaseLog.e(TAG, "P: h r data is null. code:" + response?.httpCode)
                return null
            }
            BaseLog.d(TAG, "P: h r code:" + response.httpCode)
            // A parse exception is logged and then treated the same as a null token.
            try {
                token = task.parseResponse(responseBody)
            } catch (t: Throwable) {
                BaseLog.e(TAG, t.toString())
            }

            if (token == null) {
                BaseLog.e(TAG, "P: h r data parse error, length=${responseBody.size}")
                return null
            }

            // Only states 1 and 2 are saved and returned; 100, 202 and every other state return
            // null, which makes refreshGid schedule a retry.
            val status = token.state.toInt()
            BaseLog.d(TAG, "P: h r gid status:$status")
            if (status == 1 || status == 2) {
                val context = config.context

                // saveToken updates memory and file, so a getToken caller woken by releaseTask
                // reads this token from cachedToken.
                saveToken(context, token)

                return token
            }

            if (status == 100) {
                BaseLog.i(TAG, "s is err")
                return null
            } else if (status == 202) {
                BaseLog.d(TAG, "P: c local info and try again.")
                return null
            }

            BaseLog.d(TAG, "P: other error, $status")
            return null
        } else {
            BaseLog.e(TAG, "P: f b r data.")
            return null
        }
    }

    /* Gid信息准备*/
    private fun prepareGidInfo(): Boolean {
        // Any Throwable while reading storage or building either info returns false instead of
        // escaping run.
        return try {
            val config = mConfig
            if (mLocalGidInfo == null) {
                // Local info is built from the serial stored under Persistence.GID, together with
                // the base-mode and GDPR flags.
                val serial = config.storageManager.get(Persistence.GID)
                mLocalGidInfo = GidInfo2(serial, config.isBaseMode, config.isInGDPR)
            }
            BaseLog.d(TAG, "mlgi -> " + mLocalGidInfo)
            mRemoteGidInfo = GidInfo2(config)
            BaseLog.d(TAG, "mcgi -> $mRemoteGidInfo")
            true
        } catch (t: Throwable) {
            false
        }
    }


    /**
     * Example: the first failure takes index 0 and posts again after 1000 ms, and the second takes
     * index 1 and waits 2000 ms. The third sees index 2 and releases the task, so waiters in
     * getToken are woken even though no token was saved. With two entries in retryDelays, the 2000
     * ms fallback is not reached.
     */
    private fun scheduleRetry() {
        val index = mRetryCount++
        if (index >= 2) {
            BaseLog.w(TAG, "g t stop r")
            // release
            releaseTask(this)
            return
        }
        val delay = if (index < retryDelays.size) retryDelays[index] else 2000L
        DefaultJobEngine.scheduler().post(this, delay)
    }

    companion object {

        private const val TAG = "UGTR"

        /**
         * Every read and write of this file under context.filesDir uses a mapped region of 1024
         * bytes (256 * 4).
         */
        private const val FN_GID_TOKEN_CACHE_FILE = "mta_gt_1685502953269"

        private val retryDelays = longArrayOf(1000, 2000)

        /**
         * The task currently allowed to run; getToken creates one only when this is null, and
         * releaseTask clears it only for that same task.
         */
        @Volatile
        private var instance: GidRefreshTask? = null

        // guards instance
        private val runnableLock = Any()

        // guards cachedToken
        private val tokenLock = Any()

        /**
         * Holds the last token loaded valid from file or saved; loadToken reads it without the
         * lock on its fast path, while every write happens under tokenLock.
         */
        private var cachedToken: GidToken? = null

        /**
         * Trace: with ignoreException false, a null or valid token is returned at once, and only a
         * present but invalid token triggers a refresh. With ignoreException true, any present
         * token triggers one, and null still returns null. The file is read only off the main
         * thread. After a refresh is started, the result is whatever cachedToken holds at that
         * moment, which may still be the previous value if no new token was saved in time.
         */
        fun getToken(
            context: Context,
            config: BaseTConfig?,
            callback: Gid.GidChangedCallback?,
            ignoreException: Boolean,
            sync: Boolean,
            ms: Long
        ): GidToken? {
            val onMainThread = ThreadUtils.isOnMainThread()
            val currentToken = loadToken(context, !onMainThread)

            // data is valid or ignore the exception, return
            if (!ignoreException && (currentToken == null || currentToken.isValid)) {
                return currentToken
            }

            if (currentToken == null) {
                return null
            }

            if (config == null) {
                BaseLog.i(TAG, "can't r, sdk is not ready")
                return currentToken
            }

            // let's refresh
            synchronized(runnableLock) {
                val runnable = instance
                if (runnable == null) {
                    val refreshRunnable = GidRefreshTask(config, callback)
                    instance = refreshRunnable
                    DefaultJobEngine.scheduler().post(refreshRunnable)
                }

                // sync
                if (sync) {
                    try {
                        // wait releases runnableLock so the task's releaseTask can take it and
                        // call notifyAll; it returns when notified or after about ms milliseconds,
                        // and with ms of 0 it waits with no limit, as Object.wait does.
                        if (!onMainThread) {
                            (runnableLock as java.lang.Object).wait(ms)
                        } else {
                            BaseLog.e(TAG, "can't wait on main thread!")
                        }
                    } catch (t: Throwable) {
                        BaseLog.e(TAG, "wait error", t)
                    }
                } else {
                    BaseLog.i(TAG, "not ready, wait for refresh")
                }
            }
            return synchronized(tokenLock) {
                cachedToken
            }
        }

        /**
         * 加载 GID.
         *
         * @param context  from SDK
         * @param readFile whether read the file.
         *
         * @return mapping of cached gid or disk data.
         */
        fun loadToken(context: Context, readFile: Boolean): GidToken? {
            // The unlocked read is a fast path for a valid cached token; the check is repeated
            // under tokenLock because another thread may have loaded or saved one in the meantime.
            val token: GidToken? = cachedToken
            if (token != null && token.isValid) {
                return token
            }
            if (readFile) {
                synchronized(tokenLock) {
                    val lockedToken = cachedToken
                    if (lockedToken != null && lockedToken.isValid) {
                        return lockedToken
                    }
                    val cacheFile = File(context.filesDir, FN_GID_TOKEN_CACHE_FILE)
                    val serial = IoUtil.mmapGetFileString(
                        cacheFile,
                        256 * 4
                    )
                    // Only a non-empty, parsable and valid file token replaces the cache;
                    // otherwise the method returns the token read at the start, which may be null
                    // or invalid.
                    if (!TextUtils.isEmpty(serial)) {
                        val dataInfo = GsonHelper.toClass(serial, GidToken::class.java)
                        if (dataInfo != null && dataInfo.isValid) {
                            cachedToken = dataInfo
                            return dataInfo
                        }
                    }
                }
            }
            return token
        }

        /**
         * Resets the cache and overwrites the file with an empty JSON object, both under
         * tokenLock, so a locked load never sees one cleared without the other.
         */
        fun clearToken(context: Context) {
            synchronized(tokenLock) {
                cachedToken = null
                val cacheFile = File(context.filesDir, FN_GID_TOKEN_CACHE_FILE)
                IoUtil.mmapSetFileString(cacheFile, "{}", 256 * 4)
            }
        }

        fun saveToken(context: Context, gidToken: GidToken) {
            // A token whose token string is empty is neither cached nor written.
            if (TextUtils.isEmpty(gidToken.token)) {
                BaseLog.w(TAG, "err-$gidToken")
                return
            }
            synchronized(tokenLock) {
                cachedToken = gidToken
                val cacheFile = File(context.filesDir, FN_GID_TOKEN_CACHE_FILE)
                IoUtil.mmapSetFileString(
                    cacheFile,
                    GsonHelper.toString(gidToken),
                    256 * 4
                )
            }
        }

        /**
         * only the holding runnable release the task, (which means the last task),
         * so as to reduce duplication.
         *
         * @param runnable the host runnable.
         *
         */
        fun releaseTask(runnable: GidRefreshTask) {
            // A call from any other task changes nothing, so a stale task can neither clear a
            // newer instance nor wake that instance's waiters early.
            synchronized(runnableLock) {
                if (runnable == instance) {
                    instance = null
                    val lock: Any = runnableLock
                    (lock as java.lang.Object).notifyAll()
                }
            }
        }
    }
}
