/*
 * Serves as the main-process delegate, routing each call to GidHelper or GidApi together with the
 * builder's core config and a change listener. The constructor resolves the keys, registers the
 * event trackers, an app-visibility callback and one provider plugin under four names, and may
 * then start a first refresh. A forced refresh queues each caller's callback under a lock. Only a
 * caller for which GidHelper.tryStartForceRefresh succeeds posts the clearing-and-refresh job.
 * That job ends in notifyCallbacks, which drains the queue and calls finishForceRefresh, so
 * overlapping force requests share one run.
 */
package com.renvozo.library.analytics.gid

import android.app.Application
import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcastCompanion
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.content.TeemoConfig
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.db.TBPSManager
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.StringUtil
import com.renvozo.library.analytics.gid.core.GidApi
import com.renvozo.library.analytics.gid.core.GidHelper
import com.renvozo.library.analytics.gid.core.GidRefreshTask
import com.lormeren.video.R as ResourceIds
import gid.AppVisibilityListener
import gid.GidProviderPlugin
import gidserver.GidServerDelegate
import org.json.JSONObject
import java.io.File

class MainGidServer(builder: GidServerBuilder) : GidServerDelegate {

    /**
     * May be null; most methods pass it to GidHelper as it is, and only startSingleProcess and
     * forceRefreshGid test it themselves.
     */
    private val coreConfig: BaseTConfig?
    private val gidChangedCallback: Gid.GidChangedCallback
    /**
     * appKey, rsaKey and encryptVersion are filled by initKeys from the builder, or from app
     * resources when any of them is missing.
     */
    private var appKey: String = ""
    private var rsaKey: String = ""
    private var encryptVersion: Short = 0

    /**
     * Callbacks of callers waiting on the forced refresh in progress; null entries are allowed,
     * and every access holds lock.
     */
    private val pendingCallbacks: MutableList<Gid.GidChangedCallback?> = mutableListOf()
    private val lock = Any()

    init {
        coreConfig = builder.coreConfig
        // Wraps the builder's callback so that it fires, together with a broadcast, only when the
        // gid or its status changes.
        gidChangedCallback = GidChangeListener(builder.application, builder.gidChangedCallback)
        builder.baseModuleLogConsoleLevel?.let { BaseLog.setLevel(it.level) }

        initKeys(builder)

        for ((gidTrackerName, eventTracker) in builder.eventTrackers) {
            GidHelper.setTracker(gidTrackerName, eventTracker)
        }

        ActivityLifecycleFactory.registerAppVisibleCallback(builder.application, TAG, AppVisibilityListener(builder.application, this))

        // One plugin instance answers all four registered names.
        GidProviderPlugin(builder.application, this).let { plugin ->
            TBPSManager.register("gcpp_get", plugin)
            TBPSManager.register("gcpp_getst", plugin)
            TBPSManager.register("gcpp_getto", plugin)
            TBPSManager.register("gcpp_getgr", plugin)
        }
        // 初始检查
        startSingleProcess()
    }

    /**
     * 初始化检查，仅在非 TeemoConfig 时执行
     */
    private fun startSingleProcess() {
        // A null coreConfig also passes this check, which is why null is tested inside. The
        // refresh check and the non-blocking token fetch run only when both the network switch and
        // the C_GID privacy control are on.
        if (coreConfig !is TeemoConfig) {
            BaseLog.d(TAG, "single start")
            if (coreConfig == null) {
                BaseLog.d(TAG, "ss f gc=$coreConfig")
                return
            }
            if (coreConfig.isSwitchOn(Switcher.NETWORK) && coreConfig.isPrivacyControlOn(PrivacyControl.C_GID)) {
                checkRefresh(false)
                getGidToken(coreConfig.context, false, false, 0L)
            }
        }
    }

    override fun setGidExtendResultSync(type: String?, extraInfo: JSONObject?): GidBaseResult {
        return GidHelper.requestGidExtend(coreConfig, type, extraInfo)
    }

    override fun startGidSync() {
        GidHelper.requestGid(coreConfig)
    }

    override fun getGidStatus(): Int {
        val info = GidHelper.getGidInfo(coreConfig, gidChangedCallback, true)
        return info.status
    }

    override fun resetLocalGidInfo() {
        GidHelper.clearCache()
    }

    override fun getAppKey(): String {
        return appKey
    }

    override fun getEncryptVersion(): Short {
        return encryptVersion
    }

    override fun getGidProvider(): Gid.GidProvider? {
        return GidHelper.getGidProvider()
    }

    override fun getRsaKey(): String {
        return rsaKey
    }

    override fun syncGetGidExtendData(canUseCache: Boolean, waitInSeconds: Int, vararg types: String): GidExtendResult {
        return GidHelper.fetchGidExtend(coreConfig, canUseCache, waitInSeconds, *types)
    }

    override fun getGid(): String {
        // The storage shortcut is taken only when storageManager exists and reports false. If
        // coreConfig or storageManager is null, the comparison is null == false, which is false,
        // and the gid comes from getGidInfo.
        if (coreConfig?.storageManager?.isInitialized() == false) {
            val storageGid = GidHelper.getGidFromStorage(coreConfig.context)
            if (!storageGid.isNullOrEmpty()) {
                return storageGid
            }
        }

        return GidHelper.getGidInfo(
            coreConfig, gidChangedCallback, true
        ).gid.orEmpty()
    }

    override fun getGidRelatedInfo(): GidRelatedInfo {
        // Returns an empty GidRelatedInfo when coreConfig is null.
        return coreConfig?.let {
            GidApi.getGidRelatedInfo(it)
        } ?: GidRelatedInfo()
    }

    override fun getGidToken(context: Context, isForceRefresh: Boolean, isSync: Boolean, refreshWaitingTime: Long): String {
        return GidHelper.getToken(
            context,
            coreConfig,
            gidChangedCallback,
            isForceRefresh,
            isSync,
            refreshWaitingTime
        )
    }

    override fun setDebugEvent(debugEvent: String?) {
        GidHelper.recordMessage(debugEvent)
    }

    override fun getGid(sync: Boolean, needRefresh: Boolean, syncWaitingTimeInMS: Long): String {
        return GidHelper.getGid(coreConfig, sync, needRefresh, gidChangedCallback, syncWaitingTimeInMS)
    }

    override fun setGidExtendResult(type: String, extraInfo: JSONObject) {
        GidHelper.requestGidExtendAsync(coreConfig, type, extraInfo)
    }

    override fun forceRefreshGid(callback: Gid.GidChangedCallback?, isGlobal: Boolean) {
        // With no config the caller's callback is answered at once with null, and nothing is
        // queued or started.
        if (coreConfig == null) {
            BaseLog.w(TAG, "fr f: gc is null")
            callback?.onGidChanged(null)
            return
        }

        // Adding the callback and trying to start share one lock with the drain in
        // notifyCallbacks. A callback therefore either lands in the list that drain takes, or is
        // added after that drain has finished.
        synchronized(lock) {
            pendingCallbacks.add(callback)
            if (!GidHelper.tryStartForceRefresh()) {
                BaseLog.d(TAG, "fr: a in progress, c q")
                return
            }
        }

        // The clearing and refresh run on the job scheduler, not on the caller's thread.
        DefaultJobEngine.scheduler().post {
            clearCachesAndRefresh(isGlobal)
        }
    }

    private fun clearCachesAndRefresh(isGlobal: Boolean) {
        try {
            BaseLog.d(TAG, "fr: start")

            // coreConfig was checked non-null before this job was posted; being a val, it is
            // smart-cast on the later lines. The steps clear the persisted gid, the token cache
            // and then the quick-cache file, which is overwritten with an empty JSON object,
            // before the refresh.
            coreConfig!!.storageManager?.put(Persistence.GID, "")
            BaseLog.d(TAG, "fr: l p cleared")

            GidRefreshTask.clearToken(coreConfig.context)
            BaseLog.d(TAG, "fr: gt cache cleared")

            IoUtil.mmapSetFileString(File(coreConfig.context.filesDir, "mta_g_1735809414"), "{}", 256)
            BaseLog.d(TAG, "fr: quick cache cleared")

            // When isGlobal is true the shared change listener also receives the result; otherwise
            // only the queued callbacks do.
            val userCallback = if (isGlobal) gidChangedCallback else null
            val refreshCallback = RefreshCallback(userCallback) { gidModel ->
                notifyCallbacks(gidModel)
            }

            // 强制刷新 Gid，完成后通知所有等待的回调
            GidHelper.refreshGid(coreConfig, refreshCallback, true, true)

        } catch (e: Throwable) {
            // Without this call, a failure would leave the queued callbacks uncalled and
            // finishForceRefresh unrun. Here they receive a GidInfo updated with "" and 0.
            BaseLog.e(TAG, "fr failed: $e")
            notifyCallbacks(GidInfo().apply { update("", 0) })
        }
    }

    private fun notifyCallbacks(model: Gid.GidModel?) {
        // The list is copied and cleared under the lock, and the callbacks are called outside it.
        // A callback that starts another forceRefreshGid then adds to the emptied list instead of
        // the one being iterated.
        val callbacksCopy = synchronized(lock) {
            val copy = pendingCallbacks.toList()
            pendingCallbacks.clear()
            GidHelper.finishForceRefresh()
            copy
        }

        // Only the first 10 characters of the new id are logged.
        BaseLog.d(TAG, "fr: c, ng=${model?.id?.take(10)}..., cb=${callbacksCopy.size}")

        // 依次回调所有等待的回调
        for (callback in callbacksCopy) {
            callback?.onGidChanged(model)
        }
    }

    private fun initKeys(builder: GidServerBuilder) {
        appKey = builder.appKey ?: ""
        rsaKey = builder.rsaKey ?: ""
        encryptVersion = builder.encryptVersion
        // If any one value is missing, all three are re-read from resources. For example, an
        // appKey and rsaKey set on the builder with encryptVersion 0 are all replaced. Test or
        // release resources are chosen by isTestEnvironment. If a read throws, values assigned
        // before the failure stay.
        if (appKey.isEmpty() || rsaKey.isEmpty() || encryptVersion <= 0) {
            BaseLog.d(TAG, "auto read")
            try {
                val resources = builder.application.resources
                if (builder.coreConfig?.isTestEnvironment == true) {
                    appKey = resources.getString(ResourceIds.string.teemo_test_app_key)
                    rsaKey = resources.getString(ResourceIds.string.teemo_test_rsa_key)
                    encryptVersion = resources.getInteger(ResourceIds.integer.teemo_test_et_version).toShort()
                } else {
                    appKey = resources.getString(ResourceIds.string.teemo_app_key)
                    rsaKey = resources.getString(ResourceIds.string.teemo_rsa_key)
                    encryptVersion = resources.getInteger(ResourceIds.integer.teemo_et_version).toShort()
                }
            } catch (e: Throwable) {
                BaseLog.w(TAG, "read rs fail: $e")
            }
        }
    }

    override fun setAdvertisingId(adID: String?) {
        GidHelper.setSessionKey(adID)
    }

    /**
     * Non-forced calls pass isForce as false; onAppGrantedPermissions and startSingleProcess reach
     * here with true and false respectively.
     */
    override fun checkRefresh(isForce: Boolean) {
        GidHelper.refreshGid(coreConfig, gidChangedCallback, isForce)
    }

    /**
     * Forwards only the first result it receives; later calls are logged and ignored. The first
     * result reaches the original callback before the completion action that drains the queue.
     */
    class RefreshCallback(
        private val originalCallback: Gid.GidChangedCallback?,
        private val onRefreshComplete: (Gid.GidModel?) -> Unit
    ) : Gid.GidChangedCallback {

        @Volatile
        private var notified = false

        override fun onGidChanged(gidModel: Gid.GidModel?) {
            if (notified) {
                BaseLog.d(TAG, "fr: a notified, skip")
                return
            }
            notified = true
            originalCallback?.onGidChanged(gidModel)
            onRefreshComplete(gidModel)
        }
    }

    class GidChangeListener(
        private val application: Application,
        private val callback: Gid.GidChangedCallback?,
    ) : Gid.GidChangedCallback {
        /**
         * Starts at null and 0, so a first call with a null model (id null, status 0) is not
         * forwarded. A first call with any non-null id is forwarded.
         */
        private var lastId: String? = null
        private var lastStatus: Int = 0

        override fun onGidChanged(gidModel: Gid.GidModel?) {
            val id = gidModel?.id
            val status = gidModel?.status ?: 0
            // 只有在 Gid 或者 Gid 获取状态发生变化的时候才进行通知
            if (!StringUtil.equal(lastId, id) || lastStatus != status) {
                // Before the wrapped callback is told of the change, a forced request is broadcast
                // locally.
                val intent = Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE")
                intent.putExtra("REQUEST_PARAM_FORCE", true)
                LocalBroadcastCompanion.ensureInit(application).send(intent)

                lastId = id
                lastStatus = status

                callback?.onGidChanged(gidModel)
            }
        }
    }

    companion object {
        /**
         * Same value as GidServer.TAG, so both classes log under one tag.
         */
        private const val TAG = "GS"
    }
}
