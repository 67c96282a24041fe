/*
 * A process-wide singleton that hands out the device gid, its token and extended results, and
 * keeps them cached. Gid reads go through getLocalGidInfo, which keeps a weakly referenced
 * GidInfo2 built from the storage manager, while getGidFromStorage keeps a separate GidSimpleInfo
 * read from files. refreshGid throttles refresh calls, replaces any pending UpdateGidRunnable on
 * the background thread, and then calls scheduleRefresh, which retries on a first run while
 * android id or oaid are still missing. Extended results pass through a shared jobDetailCache that
 * queryGidExtend reads and updateJobDetails fills, both under the GidHelper class lock.
 */
package com.renvozo.library.analytics.gid.core

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.ArrayMap
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.contract.EventTracker
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.storage.StorageManager
import com.renvozo.library.analytics.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidExtendResult.GidExtendJobDetail
import gid.GidSimpleInfo
import gid.GidInfo2
import gid.GidToken
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object GidHelper {

    private const val TAG: String = "GidHelper"

    @JvmField
    @Volatile
    var isRunning: Boolean = false

    /**
     * 是否已经获取过GID
     */
    @JvmField
    @Volatile
    var isGidReady: Boolean = false

    /**
     * gid 是否准备好
     */
    val isReady: Boolean
        get() = isGidReady || GidManager.getInstance().isInitialized()

    /** *******************缓存的第一层********************  */
    @Volatile
    private var cachedGidInfo: GidSimpleInfo? = null

    /** *******************缓存的第二层********************  */
    private var cachedGidInfoRef: WeakReference<GidInfo2>? = null

    /**
     * Only held here; getSessionKey and setSessionKey read and write it without any lock.
     */
    private var sessionKey: String? = null

    /**
     * Null until isFirstRun resolves it with a usable context; after that the answer is fixed for
     * the life of the process, even if the marker file is later deleted.
     */
    private var firstRun: Boolean? = null

    /**
     * Wall-clock millis of the last accepted refresh; refreshGid drops calls that arrive within
     * 1000 ms of it unless they come from a force refresh.
     */
    @JvmField
    var lastActiveTime: Long = 0

    /**
     * The most recently started UpdateGidRunnable; refreshGid removes it from both the background
     * thread queue and the job scheduler before posting a new one.
     */
    @JvmField
    var pendingRefresh: Runnable? = null
    /**
     * Budget for scheduleRefresh: each pass that finds the info incomplete decrements it, and
     * passes stop once it is below zero, so starting at 3 lets passes at 3, 2, 1 and 0 reach the
     * decrement. It is set to -1 once the ids are complete.
     */
    private var retryCount: Short = 3
    /**
     * Set by tryStartForceRefresh with compare-and-set and cleared by finishForceRefresh; while it
     * stays true, every later tryStartForceRefresh returns false.
     */
    private val forceRefreshRunning = AtomicBoolean(false)

    @JvmField
    var enabled: Boolean = true
    /**
     * Extended job details keyed by type; reads in queryGidExtend and writes in updateJobDetails
     * both synchronize on the GidHelper class object, since ArrayMap itself is not thread-safe.
     */
    private var jobDetailCache: MutableMap<String, GidExtendJobDetail> = ArrayMap(4)
    /**
     * Created once with the object and returned by getGidProvider.
     */
    private val gidProvider: Gid.GidProvider = GidProviderImpl()

    /**
     * 获取gid信息，建议在子线程中使用
     *
     * @param refresh  需要更新为最新的Gid
     * @return gid的内容
     */
    @JvmStatic
    fun fetchGidModel(
        gidConfig: BaseTConfig?,
        callback: Gid.GidChangedCallback?,
        refresh: Boolean
    ): Gid.GidModel? {
        // getGidModel starts a refresh only when refresh is true and the config reports the main
        // process; the returned model is the local info read before that refresh.
        return getGidModel(gidConfig, callback, refresh)
    }

    /**
     * GID ＋ 扩展的异常，异步接口
     */
    @JvmStatic
    fun requestGidExtendAsync(gidConfig: BaseTConfig?, type: String, extraInfo: JSONObject) {
        // A null config or a closed network switch ends the call; only the switch case reports an
        // extend-set failure, with the type and extra info in the message.
        if (gidConfig == null) {
            BaseLog.w(TAG, "s g e can't get by ct null")
            return
        }
        if (!gidConfig.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(TAG, "s g e can't get by n sw")
            GidReporter.reportExtendSetFail(
                "net switch deny!",
                "type:$type, extra=$extraInfo",
                0
            )
            return
        }
        // The job runs on the shared scheduler, so this call returns before any request is made.
        DefaultJobEngine.scheduler().post(GidExtendJob(gidConfig, type, extraInfo))
    }

    /**
     * 获取扩展的异常
     */
    @JvmStatic
    fun requestGidExtend(
        gidConfig: BaseTConfig?,
        type: String?,
        extraInfo: JSONObject?
    ): GidBaseResult {
        // Same checks as the async variant, but failures return an empty GidBaseResult and nothing
        // is reported.
        if (gidConfig == null) {
            BaseLog.w(TAG, "s g e can't get by ct null")
            return GidBaseResult()
        }
        if (!gidConfig.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(TAG, "s g e can't get by n sw")
            return GidBaseResult()
        }
        // Returns whatever GidApi produces, on the calling thread.
        return GidApi.setGidExtendRequest(gidConfig, type, extraInfo)
    }

    @JvmStatic
    fun clearCache() {
        // Drops only the second-level GidInfo2 reference; cachedGidInfo used by getGidFromStorage
        // is left as is, and the next getLocalGidInfo call rebuilds from storage.
        cachedGidInfoRef = null
    }

    /**
     * 强制刷新开始
     *
     * @return true if should start refresh, false if already running
     */
    @JvmStatic
    fun tryStartForceRefresh(): Boolean {
        // compareAndSet makes the check and the set one atomic step, so when two threads race,
        // only one gets true.
        val shouldStart = forceRefreshRunning.compareAndSet(false, true)
        BaseLog.d(
            TAG,
            if (shouldStart) "Force refresh started" else "Force refresh already in progress, skipping"
        )
        return shouldStart
    }

    /**
     * 查询考虑了读缓存的异常，同步接口
     */
    @JvmStatic
    fun fetchGidExtend(
        gidConfig: BaseTConfig?,
        useCache: Boolean,
        maxWaits: Int,
        vararg types: String
    ): GidExtendResult {
        //如果没有设置type返回空
        if (gidConfig == null || types.isEmpty()) {
            // With no config or no types, no request is made; the result only carries the gid from
            // getLocalGidInfo, which for a null config is a GidInfo2 built from null.
            return GidExtendResult().also { result ->
                getLocalGidInfo(gidConfig)?.let {
                    result.gid = it.gid
                }
            }
        }
        // Start of the measured duration, which covers the waiting, both queries and the pause
        // between them.
        val start = SystemClock.elapsedRealtime()
        val isOnMainThread = ThreadUtils.isOnMainThread()
        // Off the main thread, it waits in 1-second steps, up to maxWaits times, for the gid
        // privacy control and the network switch to both be on. On the main thread it never
        // sleeps. For example, with maxWaits 3 and the switch turning on after 1.5 s, it sleeps
        // twice and breaks on the third check.
        if (!isOnMainThread) {
            for (i in 0 until maxWaits) {
                if (!gidConfig.isPrivacyControlOn(PrivacyControl.C_GID) || !gidConfig.isSwitchOn(
                        Switcher.NETWORK
                    )
                ) {
                    try {
                        BaseLog.d(TAG, "wait for p")
                        Thread.sleep(1000)
                    } catch (interrupted: InterruptedException) {
                        BaseLog.w(TAG, "", interrupted)
                        // Restores the interrupt flag and stops waiting, so the query still runs
                        // at once.
                        Thread.currentThread().interrupt()
                        break
                    } catch (throwable: Throwable) {
                        BaseLog.w(TAG, "", throwable)
                    }
                } else {
                    break
                }
            }
        }
        //请求数据，是否符合期望
        var result = queryGidExtend(gidConfig, useCache, *types)
        // A non-200 code or an unsuccessful result forces a second try. A successful result with
        // details also does when no detail has status 200, while a successful result with no
        // details does not.
        var needNetManual: Boolean = result.httpCode != 200 || !result.isSuccess
        if (!needNetManual) {
            val details = result.response
            if (details != null && details.size > 0) {
                //一个都没有命中，就要实时刷新！
                needNetManual = true
                for (detail in details) {
                    if (detail.statusCode == 200) {
                        needNetManual = false
                        break
                    }
                }
            }
        }
        // Blocks up to 1000 ms on GidExtendTask before querying again; the second result is kept
        // whatever it is.
        if (needNetManual) {
            //强制异常信息，立即请求
            GidExtendTask.await(1000L, TimeUnit.MILLISECONDS)
            result = queryGidExtend(gidConfig, useCache, *types)
        }
        val duration: Long = SystemClock.elapsedRealtime() - start
        //上报results信息
        GidReporter.reportExtendResultDetail(
            result.isSuccess,
            types,
            result.response,
            result.httpCode,
            result.state,
            duration
        )
        //更新global的cache
        updateJobDetails(result, true)
        // The result has just been merged into jobDetailCache, so later cached queries can hit it;
        // then a non-null local gid overwrites result.gid.
        getLocalGidInfo(gidConfig)?.let {
            it.gid?.let {
                result.gid = it
            }
        }
        return result
    }

    /**
     * 读取的逻辑，GID信息 + 扩展信息
     */
    private fun queryGidExtend(
        gidConfig: BaseTConfig?,
        useCache: Boolean,
        vararg type: String
    ): GidExtendResult {
        // Serves from jobDetailCache only when useCache is set and every requested type is
        // present; one miss falls through to the network. For types a and b with only a cached,
        // the fork of a added to localResult is discarded and a fresh request for both types is
        // made.
        val localResult = GidExtendResult()
        synchronized(GidHelper::class.java) {
            val curDetails: MutableMap<String, GidExtendJobDetail>? = jobDetailCache
            //查询扩展网络结果
            if (useCache && !curDetails.isNullOrEmpty()) {
                var isCacheValid = true
                for (value in type) {
                    val temp: GidExtendJobDetail? = curDetails[value]
                    if (temp != null) {
                        //自增长，外层不能复用
                        localResult.addDetail(temp.fork())
                    } else {
                        isCacheValid = false
                        break
                    }
                }
                if (isCacheValid) {
                    //只有全部命中的时候才返回
                    localResult.state = 1
                    // httpCode 200 is what fetchGidExtend tests first when deciding whether to
                    // query again.
                    localResult.httpCode = 200
                    return localResult
                }
            }
        }
        BaseLog.d(TAG, "not find cache now!")
        // Runs outside the lock, so the network call does not hold up cache readers or writers.
        return GidApi.getGidExtendRequest(gidConfig, *type)
    }

    /**
     * 记录不想采集的事件
     */
    @JvmStatic
    fun recordMessage(message: String?) {
        GidReporter.setDisabledEvents(message)
    }

    //======================下面是GID的相关内容=====================================
    @JvmStatic
    fun getGidFromStorage(context: Context?): String {
        // A cached GidSimpleInfo is reused only while isValid holds; once it turns invalid, the
        // cache is cleared and an empty string is returned even if the files hold a newer value,
        // which the next call then reads.
        var localInfo: GidSimpleInfo? = cachedGidInfo
        if (localInfo != null) {
            if (!localInfo.isValid()) {
                cachedGidInfo = null
                return ""
            }
        } else if (context != null) {
            //版本和内容，更新的时间不需要关注
            val data: String? = IoUtil.mmapGetFileString(
                File(
                    context.filesDir,
                    "mta_g_1735809414"
                ), 256
            )
            // The newer file holds JSON parsed into GidSimpleInfo. If it is empty, the older file
            // holds the gid text itself, taken for the current model. Invalid results are never cached.
            if (data.isNullOrEmpty()) {
                val oldVersion: String? = IoUtil.mmapGetFileString(
                    File(
                        context.filesDir,
                        "mta_g_1650858146891"
                    ), 256
                )
                // An empty older file still yields a GidSimpleInfo built from an empty string,
                // which then faces the validity check below.
                val oldGid = if (oldVersion.isNullOrEmpty()) "" else oldVersion
                localInfo = GidSimpleInfo(oldGid)
            } else {
                localInfo = GsonHelper.toClass(data, GidSimpleInfo::class.java)
            }
            if (localInfo != null && localInfo.isValid()) {
                cachedGidInfo = localInfo
            } else {
                return ""
            }
        } else {
            // With no cache and no context, the answer is empty.
            return ""
        }
        return localInfo.getGidId()
    }

    /**
     * 设置模块GID功能的开关
     */
    fun setEnabled(enable: Boolean) {
        this.enabled = enable
    }

    /**
     * 获取设备唯一标识 + Token 的对象
     *
     * @param gidConfig 配置对象
     */
    fun getToken(
        context: Context,
        gidConfig: BaseTConfig?,
        callback: Gid.GidChangedCallback?,
        waitForGid: Boolean,
        refresh: Boolean,
        waitTimeout: Long
    ): String {
        // Returns an empty string when GidRefreshTask yields no token; waiting and refreshing are
        // left to that task.
        val toke: GidToken? =
            GidRefreshTask.getToken(context, gidConfig, callback, waitForGid, refresh, waitTimeout)
        return toke?.token ?: ""
    }

    fun getGidProvider(): Gid.GidProvider = gidProvider

    fun getSessionKey(): String? {
        return sessionKey
    }

    fun setSessionKey(key: String?) {
        GidHelper.sessionKey = key
    }

    /**
     * 获取设备唯一标识（GID）
     *
     * @param gidConfig         配置对象
     * @param refresh          true:同步方法检查更新，否则内部无视
     * @param forceNewGidValue 是否强制更新申请，异步
     */
    fun getGid(
        gidConfig: BaseTConfig?,
        refresh: Boolean,
        forceNewGidValue: Boolean,
        callback: Gid.GidChangedCallback?,
        waitMax: Long
    ): String {
        // With no config it still goes through getGidInfo; any refresh this asks for ends at
        // refreshGid's null check.
        if (gidConfig == null) {
            BaseLog.w(TAG, "can't work as tc is null")
            return getGidInfo(gidConfig, callback, forceNewGidValue).gid ?: ""
        }
        // Synchronous path: when refresh is asked with a positive wait and no gid is cached yet, a
        // refresh starts with the update switch ignored. A worker thread then blocks up to waitMax
        // through UpdateGidRunnable.waitForGid and reads again, while the main thread returns the
        // empty value at once. forceNewGidValue is not used on this path.
        if (refresh && waitMax > 0) {
            var gid: String? = getGidInfo(gidConfig, callback, false).gid
            if (gid.isNullOrEmpty()) {
                refreshGid(gidConfig, callback, true, false)
                if (!ThreadUtils.isOnMainThread()) {
                    UpdateGidRunnable.waitForGid(waitMax)
                    gid = getGidInfo(gidConfig, callback, false).gid
                } else {
                    BaseLog.w(TAG, "not in work, s not work")
                }
            }
            return gid ?: ""
        }
        // Otherwise returns the current local gid, starting an async refresh first when
        // forceNewGidValue is set.
        return getGidInfo(gidConfig, callback, forceNewGidValue).gid ?: ""
    }

    /**
     * 完成强制刷新
     */
    @JvmStatic
    fun finishForceRefresh() {
        forceRefreshRunning.set(false)
        BaseLog.d(TAG, "Force refresh completed")
    }

    /**
     * 请求GID信息
     */
    @JvmStatic
    fun requestGid(gidConfig: BaseTConfig?) {
        // Checks run in order: config, gid privacy control, network switch, and any failure only
        // logs. Unlike requestGidExtendAsync, the privacy control is checked too.
        if (gidConfig == null) {
            BaseLog.w(TAG, "g e can't get by ct null")
            return
        }
        if (!gidConfig.isPrivacyControlOn(PrivacyControl.C_GID)) {
            BaseLog.w(TAG, "g e can't get by p")
            return
        }
        if (!gidConfig.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(TAG, "g e can't get by n sw")
            return
        }
        DefaultJobEngine.scheduler().post(GidExtendTask(gidConfig))
    }

    @JvmStatic
    fun isFirstRun(ctx: BaseTConfig?): Boolean {
        // The first call with a usable context decides: a missing marker file means first run, and
        // the file is created so that later processes see false. A null config or context returns
        // false without caching, so a later call can still decide. If createNewFile fails, a later
        // process also answers true.
        val cached = firstRun
        if (cached != null) return cached
        if (ctx == null) return false
        val appCtx = ctx.context
        if (appCtx == null) {
            return false
        }
        val gidFile = File(appCtx.filesDir, "mta_g_f_b_1650858146891")
        val isFirst: Boolean
        if (gidFile.exists()) {
            isFirst = false
        } else {
            isFirst = true
            try {
                gidFile.createNewFile()
            } catch (throwable: IOException) {
                BaseLog.w(TAG, "", throwable)
            }
        }
        firstRun = isFirst
        return isFirst
    }

    //=======================下面是GID的提供者内部逻辑接口===================================
    @JvmStatic
    fun getLocalGidInfo(gidConfig: BaseTConfig?): GidInfo2 {
        // A null config gets a fresh GidInfo2 on each call, and it is not cached.
        if (gidConfig == null) {
            BaseLog.w(TAG, "build l g i fail ctx = null")
            return GidInfo2(gidConfig)
        }
        // The weak reference lets the garbage collector drop the cached info, which is then
        // rebuilt from storage on the next call.
        val cachedInfo: GidInfo2? = cachedGidInfoRef?.get()
        if (cachedInfo != null) {
            return cachedInfo
        } else {
            val storageManager: StorageManager = gidConfig.getStorageManager()
            if (ThreadUtils.isOnMainThread() && !storageManager.isInitialized) {
                // 主线程强制返回空白信息！不更新缓存
                return GidInfo2(
                    "",
                    gidConfig.isBaseMode,
                    gidConfig.isInGDPR()
                )
            }
            // Built from the stored GID plus the config's base-mode and GDPR flags; these flags
            // are captured at build time, so later changes show only once the reference is
            // cleared.
            val gid = storageManager[Persistence.GID]
            val newCacheInfo = GidInfo2(
                gid,
                gidConfig.isBaseMode,
                gidConfig.isInGDPR()
            )
            cachedGidInfoRef = WeakReference(newCacheInfo)
            return newCacheInfo
        }
    }

    fun getGidInfo(
        gidConfig: BaseTConfig?,
        callback: Gid.GidChangedCallback?,
        refreshGid: Boolean
    ): GidInfo2 {
        // The returned info is read before the refresh starts, so it never reflects that refresh's
        // result.
        val microInfo: GidInfo2 = getLocalGidInfo(gidConfig)
        if (refreshGid) {
            refreshGid(gidConfig, callback)
        }
        return microInfo
    }

    @JvmStatic
    private fun getGidModel(
        gidConfig: BaseTConfig?,
        callback: Gid.GidChangedCallback?,
        refresh: Boolean
    ): Gid.GidModel? {
        // Refresh is only requested in the main process; a null config counts as not the main
        // process.
        return getGidInfo(
            gidConfig,
            callback,
            refresh && (gidConfig?.isInMainProcess ?: false)
        )
    }

    @JvmStatic
    fun refreshGid(
        gidConfig: BaseTConfig?, callback: Gid.GidChangedCallback?,
        ignoreUpdateSwitch: Boolean = false, fromForceRefresh: Boolean = false
    ) {
        // Gates run in order: null config, stored version above 1, then readiness. A refresh
        // starts only when ignoreUpdateSwitch is true or the gid is not ready yet.
        if (gidConfig == null) {
            BaseLog.e(TAG, "Can't not run teemo now")
            return
        }
        GidManager.getInstance().setTestEnvironment(gidConfig.isTestEnvironment())
        //验证请求是否符合期望
        val microInfo: GidInfo2 = getLocalGidInfo(gidConfig)
        // Local records with a version above 1 stop here without starting any update.
        if (microInfo.version > 1) {
            BaseLog.i(
                TAG,
                "Cancel refresh current version(%s) less than local(%s).",
                1, microInfo.version
            )
            return
        }
        if (ignoreUpdateSwitch || !isReady) {
            // Calls within 1000 ms of the last accepted one are dropped unless fromForceRefresh is
            // set. For example, a call at 1500 after one accepted at 1000 is dropped and, if no
            // gid is stored yet, reported through reportGetGidFail.
            if (System.currentTimeMillis() - lastActiveTime < 1000L && !fromForceRefresh) {
                // ignore refresh because not meet requirement.
                if (TextUtils.isEmpty(microInfo.gid)) {
                    GidReporter.reportGetGidFail(
                        1002,
                        2,
                        GidManager.getInstance().errorCode,
                        "",
                        false
                    )
                }
                return
            }
            // Stamped before starting, so the next call within a second is throttled.
            lastActiveTime = System.currentTimeMillis()

            // Under the class lock, the previous updater is removed from both queues it may sit
            // in, the new one is recorded, GidManager is told an update started, and the updater
            // is posted.
            synchronized(GidHelper::class.java) {
                pendingRefresh?.also {
                    ThreadUtils.removeOnAsyncBackgroundThread(it)
                    DefaultJobEngine.scheduler().remove(it)
                }
                val updater = UpdateGidRunnable(
                    gidConfig,
                    callback,
                    fromForceRefresh
                )
                pendingRefresh = updater
                GidManager.getInstance().startUpdate()
                ThreadUtils.runOnAsyncBackgroundThread(updater)
            }

            BaseLog.d(
                TAG,
                "Gid updater started with LAST_ACTIVE_TIME:" + lastActiveTime + ", " +
                        "isFromForceRefresh:" + fromForceRefresh
            )
            // After each started refresh, scheduleRefresh checks whether device ids are still
            // missing and may retry.
            scheduleRefresh(gidConfig, callback)
        } else {
            // No refresh is needed because the gid counts as ready; an empty gid at this point is
            // still reported as a failure.
            if (TextUtils.isEmpty(microInfo.gid)) {
                GidReporter.reportGetGidFail(
                    1003,
                    2,
                    GidManager.getInstance().errorCode,
                    "",
                    false
                )
            }
        }
    }

    /**
     * 设备信息不全时，延迟重试刷新GID
     */
    private fun scheduleRefresh(config: BaseTConfig?, callback: Gid.GidChangedCallback?) {
        // Stops for a null config, spent retries, not being the first run, base mode, GDPR, gid
        // privacy control off, or a main-network request not allowed.
        if (config == null) {
            BaseLog.w(TAG, "tctx null, not need check")
            return
        }
        if (GidHelper.retryCount < 0) {
            BaseLog.w(TAG, "all retry end, not need refresh")
            return
        }
        if (!isFirstRun(config)) {
            BaseLog.w(TAG, "not f b, not need check")
            return
        }
        if (config.isBaseMode || config.isInGDPR() || !config.isPrivacyControlOn(PrivacyControl.C_GID)
            || !AndPermissionClient.allowRequestWithMainNetwork(config, TAG)
        ) {
            BaseLog.w(TAG, "don't have the permission, not need refresh")
            return
        }
        // Re-entry point, reposted with a 1030 ms delay while the ids are missing from storage
        // too.
        val monitor = Runnable { scheduleRefresh(config, callback) }
        val microInfo: GidInfo2? = getLocalGidInfo(config)
        if (microInfo == null) {
            DefaultJobEngine.scheduler()
                .post(monitor, 1030L)
            return
        }

        val oaid: String? = microInfo.oaid
        val androidId: String? = microInfo.androidId
        // The info counts as full when android id is present and, on API 28 and above, oaid is
        // present too; then retries end for the process.
        if (!TextUtils.isEmpty(androidId) && (Build.VERSION.SDK_INT < 28 || !TextUtils.isEmpty(oaid))) {
            BaseLog.e(TAG, "info full, not need refresh!")
            GidHelper.retryCount = -1
            return
        }
        // Each incomplete pass spends one retry.
        GidHelper.retryCount--
        val storageManager: StorageManager = config.getStorageManager()

        var isRetryImme = false

        // If the info lacks android id and storage has none either, check again later and skip the
        // oaid step. If storage has one, refresh now so the gid info picks it up. Oaid follows the
        // same rule on API 28 and above.
        if (TextUtils.isEmpty(androidId)) {
            if (TextUtils.isEmpty(storageManager[Persistence.D_ANDROID_ID])) {
                DefaultJobEngine.scheduler()
                    .post(monitor, 1030L)
                return
            }
            isRetryImme = true
        }

        if (Build.VERSION.SDK_INT >= 28 && TextUtils.isEmpty(oaid)) {
            if (TextUtils.isEmpty(storageManager[Persistence.DEVICE_ID_OAID])) {
                DefaultJobEngine.scheduler()
                    .post(monitor, 1030L)
            } else {
                isRetryImme = true
            }
        }
        // The immediate refresh ignores the update switch and, unless throttled, calls
        // scheduleRefresh again under the same retry budget.
        if (isRetryImme) {
            refreshGid(config, callback, true, false)
        }
    }

    @JvmStatic
    fun setTracker(type: String?, tracker: EventTracker?) {
        GidReporter.registerTracker(type, tracker)
    }

    @JvmStatic
    fun setNetworkEnabled(sw: Boolean) {
        // Only turning the network off does anything here: pending counts are flushed. Turning it
        // on changes nothing in this object.
        if (!sw) {
            GidReporter.flushPendingCounts()
        }
    }

    @JvmStatic
    fun isForceRefreshing(): Boolean = forceRefreshRunning.get()

    @JvmStatic
    fun updateJobDetails(ret: GidExtendResult?, mergeInfo: Boolean) {
        // A null result or response leaves the cache untouched. With mergeInfo, each detail
        // replaces the entry for its type and other types stay. Without it, the cache is cleared
        // first, so only the new types remain. Null details and empty types are skipped, and for
        // duplicate types the later detail wins.
        val details = ret?.response
        if (details == null) {
            BaseLog.d(TAG, "input data is null")
            return
        }
        synchronized(GidHelper::class.java) {
            if (mergeInfo) {
                for (detail in details) {
                    if (detail == null) continue
                    if (!detail.type.isNullOrEmpty()) jobDetailCache[detail.type] = detail
                }
            } else {
                //清空旧的，新建
                jobDetailCache.clear()
                for (detail in details) {
                    if (detail == null) continue
                    if (!detail.type.isNullOrEmpty()) jobDetailCache[detail.type] = detail
                }
            }
            if (BaseLog.getLevel() <= 3) {
                BaseLog.d(
                    TAG,
                    "g-e update: $jobDetailCache"
                )
            }
        }
    }
}
