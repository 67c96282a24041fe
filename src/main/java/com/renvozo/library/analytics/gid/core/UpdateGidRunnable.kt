/*
 * Fetches and refreshes the device's gid as a Runnable on the job scheduler. run first checks the
 * config, permission and privacy settings, app visibility and whether an android id is available.
 * Then refreshGid loads the stored and the freshly built GidInfo2 pair, asks needsRefresh whether
 * the server must be contacted, and has postGidRequest try each host and act on the returned
 * status. saveGidInfo stores results as Base64 JSON, mirrors the id into a small file, wakes
 * waitForGid callers, calls the callback and sends a local broadcast. Failed attempts go through
 * retryGid, and the companion fields are shared by every instance in the process.
 */
package com.renvozo.library.analytics.gid.core

import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64

import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.db.DefaultPermissionJsonFactory
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.NetworkClient
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils
import com.renvozo.library.analytics.base.utils.StringUtil
import com.renvozo.library.analytics.gid.GidInfo
import com.renvozo.library.analytics.gid.NotifyConstants
import gid.GidInfo2
import gid.GidSimpleInfo
import gid.GidToken
import broadcast.LocalBroadcastCompanion

import java.io.File

/**
 * mIsFromForceRefresh marks an instance started by a force refresh. Such an instance may still run
 * and write while GidHelper reports a force refresh in progress, whereas other instances abort.
 */
class UpdateGidRunnable(
        private val mGidConfig: BaseTConfig,
        private val mGidChangedCallback: Gid.GidChangedCallback?,
        private val mIsFromForceRefresh: Boolean = false
) : Runnable {
    /**
     * Gid info built from the current device state. It is rebuilt on every call to
     * loadLocalAndCurrentInfo.
     */
    private var currentInfo: GidInfo2? = null
    /**
     * Gid info decoded from storage. postGidRequest sets it back to null after a 202 status so
     * that the next run reads storage again.
     */
    private var localInfo: GidInfo2? = null

    /**
     * The steps run in order: config, device-model check, force-refresh abort, permission,
     * visibility, android id, refresh. Only the config and permission failures report or retry
     * here; the other early returns leave the request neither finished nor retried.
     */
    override fun run() {
        if (!checkAvailable(mGidConfig)) {
            // A null config ends the request at once, without any retry.
            GidReporter.reportGetGidFail(1004, 2, GidManager.getInstance().getCurrentNum(), "", false)
            GidManager.getInstance().finishRequest()
            return
        }
        // The flag is raised only for the duration of the try block, and the finally clause lowers
        // it on every exit path, including the early returns.
        GidHelper.isGidReady = true
        try {
            checkDeviceChange()

            if (!mIsFromForceRefresh && GidHelper.isForceRefreshing()) {
                BaseLog.d(TAG, "G u abort: f-r in progress")
                return
            }

            if (!checkRequestPermission(mGidConfig)) {
                retryGid(mGidConfig, this)
                return
            }
            // When the app is not visible, the run ends without reporting, retrying or finishing
            // the request.
            if (!ActivityLifecycleFactory.getCurrentAppSupportedVisible()) {
                return
            }

            if (retryAndroidIdUpdate(mGidConfig)) {
                return
            }
            BaseLog.d(TAG, "= uc = " + androidIdRetryCount)
            refreshGid()
        } finally {
            GidHelper.isGidReady = false
        }
    }

    private fun checkAvailable(config: BaseTConfig?): Boolean {
        return config != null
    }

    /**
     * Returns true when the android id is still missing and another attempt has been scheduled.
     */
    private fun retryAndroidIdUpdate(config: BaseTConfig?): Boolean {
        // A null config counts as "retry scheduled", so run stops without refreshing.
        if (config == null) {
            return true
        }

        // The android id is only checked when its privacy control is on; otherwise the method
        // falls through to false and the refresh proceeds.
        if (config.isPrivacyControlOn(PrivacyControl.C_ANDROID_ID)) {
            val androidId = DeviceUtil.IdentifyUtil.getAndroidId(config.context, null, config)
            if (androidId.isNullOrEmpty()) {
                // The count is shared by all instances in the companion. Three consecutive empty
                // reads post new instances after 1000, 2000 and 3000 ms. A fourth empty read
                // resets the count to 0 and lets the refresh go on without an android id.
                if (androidIdRetryCount < 3) {
                    androidIdRetryCount++
                    config.storageManager.put(
                            Persistence.N_ANDROID_UPDATE_COUNT, androidIdRetryCount.toString()
                    )
                    BaseLog.d(
                            TAG,
                            "up A id == null uc = " + androidIdRetryCount + " delay = " + androidIdRetryCount * 1000
                    )
                    // A fresh instance is posted with the same config and callback, so
                    // mIsFromForceRefresh takes its default of false.
                    DefaultJobEngine.scheduler().post(
                            UpdateGidRunnable(mGidConfig, mGidChangedCallback),
                            androidIdRetryCount.toLong() * 1000
                    )
                    return true
                } else {
                    androidIdRetryCount = 0
                }
            } else {
                // The stored android id is rewritten only when it differs from the value just
                // read.
                if (androidId != config.storageManager.get(Persistence.D_ANDROID_ID)) {
                    config.storageManager.put(Persistence.D_ANDROID_ID, androidId)
                }
                BaseLog.d(TAG, "up A id != null uc = $androidIdRetryCount")
            }
        }
        return false
    }

    /**
     * When the stored device model differs from the current one while the stored GUUID still matches,
     * the device identifiers are regenerated and the local gid is cleared.
     */
    private fun checkDeviceChange() {
        // gidChecked becomes true only once a stored model has been compared. When there is no
        // local info, or its model is empty, the check repeats on every run.
        if (!gidChecked) {
            BaseLog.d(TAG, "d checked")
            val gidInfo = GidHelper.getLocalGidInfo(mGidConfig)
            if (gidInfo != null && !TextUtils.isEmpty(gidInfo.deviceModel)) {
                // A matching model ends the check for the rest of the process.
                if (TextUtils.equals(gidInfo.deviceModel, Build.MODEL)) {
                    gidChecked = true
                    return
                } else {
                    val storageManager = mGidConfig.storageManager
                    val context = mGidConfig.context
                    if (context != null && storageManager != null) {
                        val sameGuuId = TextUtils.equals(
                                gidInfo.guuId,
                                storageManager.get(Persistence.D_G_UUID)
                        )
                        // From here the check is marked done even when the GUUIDs differ, and in
                        // that case nothing is reset.
                        gidChecked = true
                        // The identifiers are regenerated in this order: the token is cleared,
                        // then the android id, OAID, ADID and finally a GUUID fetched with the
                        // true flag are stored again.
                        if (sameGuuId) {
                            BaseLog.d(TAG, "Guu change!")
                            GidRefreshTask.clearToken(context)
                            storageManager.put(Persistence.D_ANDROID_ID, DeviceUtil.IdentifyUtil.getAndroidId(context, "", mGidConfig))
                            OaIdManagerUtils.resetOaid(mGidConfig)
                            OaIdManagerUtils.initAndGetOaidSync(mGidConfig)
                            OaIdManagerUtils.resetADID(mGidConfig)
                            OaIdManagerUtils.reGetADIDSync(mGidConfig)
                            storageManager.put(
                                    Persistence.D_G_UUID, DeviceUtil.IdentifyUtil.getGUUID(context, null, true, mGidConfig)
                            )
                            val status = gidInfo.status
                            gidInfo.gid = ""
                            gidInfo.status = status
                            gidInfo.updateAt = System.currentTimeMillis()
                            gidInfo.version = 1
                            // The blanked info is saved under this instance's force-refresh flag,
                            // so saveGidInfo skips the write while another force refresh is
                            // running.
                            saveGidInfo(gidInfo, mIsFromForceRefresh)
                        }
                    }
                }
            }
        }
    }

    private fun refreshGid() {
        // A failure while decoding or building the info is reported, but it is neither retried nor
        // finished.
        if (!loadLocalAndCurrentInfo()) {
            BaseLog.e(TAG, "G p Failed.")
            GidReporter.reportGetGidFail(1008, 2, GidManager.getInstance().getCurrentNum(), "prepare fail", false)
            return
        }

        // When nothing has changed and the local gid has not expired, the request finishes without
        // any network call.
        if (!needsRefresh()) {
            BaseLog.i(TAG, "G n u on check.")
            GidManager.getInstance().finishRequest()
            return
        }

        // A true result means "stop" and a false result means "retry". Some failures, such as
        // unbuildable request data or an unparsable response, also return true.
        val result = postGidRequest()
        // If a force refresh began during the network call, this instance neither finishes nor
        // retries and leaves the outcome to that refresh.
        if (!mIsFromForceRefresh && GidHelper.isForceRefreshing()) {
            BaseLog.d(TAG, "G u abort: f-r in progress, $result")
            return
        }
        if (result) {
            GidManager.getInstance().finishRequest()
            BaseLog.i(TAG, "G u completed.")
        } else {
            BaseLog.e(TAG, "G u F! try r.")
            retryGid(mGidConfig, this)
        }
    }

    private fun checkRequestPermission(config: BaseTConfig): Boolean {
        // Each failing branch reports its own code and returns false, and run then hands off to
        // retryGid. The -1001 report is sent whenever the network check passes.
        if (!AndPermissionClient.allowRequestWithMainNetwork(config, TAG)) {
            GidReporter.reportGetGidFail(1001, 2, GidManager.getInstance().getCurrentNum(), "", false)
            return false
        }

        GidReporter.reportGetGidFail(-1001, 2, GidManager.getInstance().getCurrentNum(), "", false)
        if (!config.isPrivacyControlOn(PrivacyControl.C_GID)) {
            GidReporter.reportGetGidFail(1005, 2, GidManager.getInstance().getCurrentNum(), "", false)
            return false
        }
        return true
    }

    private fun saveGidInfo(gidInfo: GidInfo2?, fromForceRefresh: Boolean) {
        // While a force refresh runs, only its own instance may write. Every other writer returns
        // here before storage, the callback and the broadcast.
        if (!fromForceRefresh && GidHelper.isForceRefreshing()) {
            BaseLog.d(TAG, "GID write blocked: force refresh in progress")
            return
        }
        // A null gidInfo stores a null value. The simple file and the wake-up are then skipped,
        // but the callback and the broadcast still fire with null.
        val value = gidInfo?.let {
            DefaultPermissionJsonFactory.create()
                .put("Id", it.id)
                .put("Status", it.status)
                .put("UpdateAt", it.updateAt)
                .put("Imei", it.imei)
                .put("IccId", it.iccId)
                .put("Mac", it.mac)
                .put("AndroidId", it.androidId)
                .put("DeviceModel", it.deviceModel)
                .put("AdsId", it.adsId)
                .put("GuuId", it.guuId)
                .put("Ver", it.version)
                .put("VAID", it.vaid)
                .put("OAID", it.oaid)
                .put("AAID", it.aaid)
                .put("d_i_time", it.dITime).get()
                .toString().toByteArray(Charsets.UTF_8).let {
                    Base64.encodeToString(it, Base64.DEFAULT)
                }
        }
        // The value is JSON with fixed keys, UTF-8 encoded and then Base64 encoded.
        mGidConfig.storageManager.put(Persistence.GID, value)

        // The cache is cleared after the write, so readers of GidHelper see the new value.
        GidHelper.clearCache()

        if (gidInfo != null) {
            val gid = gidInfo.id
            // The file mirror and the waiter wake-up happen only for a non-empty id.
            if (!gid.isNullOrEmpty()) {
                mGidConfig.context?.let {
                    if (!mGidConfig.isTestEnvironment) {
                        val deviceModel =
                                if (TextUtils.isEmpty(gidInfo.deviceModel)) Build.MODEL else gidInfo.deviceModel
                        val simpleInfo = GidSimpleInfo(gid, deviceModel ?: "")
                        val simpleGidFile = File(it.filesDir, "mta_g_1735809414")
                        // The JSON of the id and the model is written through mmap into a file
                        // capped at 256 bytes. This is skipped in the test environment.
                        IoUtil.mmapSetFileString(
                                simpleGidFile,
                                GsonHelper.toString(simpleInfo),
                                256
                        )
                    }
                }
                // Wake up callers blocked in waitForGid.
                synchronized(waitLock) { (waitLock as Object).notifyAll() }
            }
        }
        // On the scheduler thread the callback runs immediately. From any other thread it is
        // posted to the scheduler, so it always runs on that thread.
        if (DefaultJobEngine.scheduler().schedulerThread == Thread.currentThread()) {
            mGidChangedCallback?.onGidChanged(gidInfo)
        } else {
            DefaultJobEngine.scheduler().post(
                    Runnable {
                        mGidChangedCallback?.onGidChanged(gidInfo)
                    }
            )
        }
        broadcastGidChange(gidInfo)
    }

    private fun broadcastGidChange(gidInfo: GidInfo2?) {
        val context = mGidConfig?.context ?: return
        // A null gidInfo is broadcast as a default GidInfo, so receivers always get JSON.
        val info = if (gidInfo == null) GidInfo() else GidInfo(gidInfo)
        val json = GsonHelper.toString(info)
        val intent = Intent().apply {
            action = NotifyConstants.ACTION_GID_INFO_CHANGE
            putExtra(NotifyConstants.EXTRA_GID_INFO_CHANGED_EVENT, json)
        }
        LocalBroadcastCompanion.getInstance(context).sendBroadcast(intent)
    }

    private fun postGidRequest(): Boolean {
        BaseLog.d(TAG, "Post: started.")
        // The fields are copied to locals so that the null checks hold even though the 202 branch
        // later changes this.localInfo.
        val localInfo = localInfo
        val currentInfo = currentInfo
        if (localInfo == null || currentInfo == null) {
            GidReporter.reportGetGidFail(1008, 2, GidManager.getInstance().getCurrentNum(), "loc:" + localInfo + ", cur:" + currentInfo, false)
            return true
        }

        val config = mGidConfig
        val hadGid = localInfo != null && !TextUtils.isEmpty(localInfo.id)
        // The request carries the stored token together with the current and local info.
        val gidToken = GidRefreshTask.loadToken(config.context, true)
        val task = GidNetWrapper(config, currentInfo, localInfo, gidToken)
        val data = task.buildRequestData()
        if (data == null || data.isEmpty()) {
            GidReporter.reportGetGidFail(1007, 2, GidManager.getInstance().getCurrentNum(), "", false)
            BaseLog.e(TAG, "P: f build r data.")
            return true
        }
        var gid: GidInfo2? = null
        var token: GidToken? = null
        BaseLog.d(TAG, "P: r data len:" + data.size)
        var needContinue = true
        val client = NetworkFactory.createClient(config.isTestEnvironment)
        val startTime = SystemClock.elapsedRealtime()
        val hosts = GidApi.getRequestUrls(config)
        var httpResponse: NetworkClient.HttpResponse? = null
        var rspData: ByteArray? = ByteArray(0)
        var errMsg: String
        // Try the hosts in order; only network-level failures move on to the next one.
        for (url in hosts) {
            httpResponse = client.post(url, data)

            val errorInfo = httpResponse!!
            rspData = errorInfo.body
            // A host counts as successful only when it returns a non-null body and error code 0.
            if (rspData != null && errorInfo.errorCode == 0) {
                needContinue = false
            } else {
                errMsg = errorInfo.errorMsg ?: ""
                errMsg = if (TextUtils.isEmpty(errMsg)) "P: h r data is null. code: ${httpResponse!!.httpCode}, $url" else "$errMsg, $url"
                BaseLog.e(TAG, errMsg)
                GidReporter.reportGetGidFail(1008, 1, GidManager.getInstance().getCurrentNum(), errMsg, false)
                needContinue = when (errorInfo.errorCode) {
                    2, 3, 5, 6 -> true
                    else -> false
                }
            }

            if (!needContinue) {
                break
            }
        }
        if (needContinue) {
            BaseLog.d(TAG, "c l f size=" + hosts.size)
            return false
        }

        BaseLog.d(TAG, "P: h r code:" + httpResponse?.httpCode)
        try {
            // An exception while parsing is logged and leaves gid null, so it is handled like an
            // unparsable body.
            val res = task.parseResponse(rspData)
            if (res != null) {
                gid = res.gidInfo
                token = res.token
            }
        } catch (e: Throwable) {
            BaseLog.e(TAG, e.toString())
        }

        if (gid == null) {
            GidReporter.reportGetGidFail(1009, 1, GidManager.getInstance().getCurrentNum(), "P: h r data parse error, length=${rspData?.size}", false)
            BaseLog.e(TAG, "P: h res data parse error, length=" + rspData?.size)
            return true
        }

        // The status is truncated to a 16-bit value before comparison. For example, a status of
        // 65537 becomes 1 and is taken as a success.
        val gidStatus = gid.status.toShort().toInt()
        BaseLog.d(TAG, "P: h res gid status:$gidStatus")
        // Status 1 or 2 stores the gid, its tag and any token, then returns true. Status 100
        // returns false to retry. Status 202 also retries, after wiping both the stored and the
        // loaded local info. Any other status is reported and retried.
        if (gidStatus == 1 || gidStatus == 2) {
            saveGidInfo(gid, mIsFromForceRefresh)
            BaseLog.d(TAG, "P: up local info:$gid")
            EventDeviceInfoHelper.setCacheGTagToJson(gid.id, gid.status)
            if (token != null) {
                BaseLog.d(TAG, "P:t-k ex")
                GidRefreshTask.saveToken(config.context, token)
            } else {
                BaseLog.d(TAG, "P:t-k null")
            }
            var isLoop = false
            // Only the first success in the process, while GidHelper.isRunning is still false,
            // sends the success report. It reports the request duration and the time since this
            // class was loaded.
            synchronized(GidHelper::class.java) {
                isLoop = GidHelper.isRunning
                if (!isLoop) {
                    GidHelper.isRunning = true
                }
            }

            if (!isLoop) {
                val endTime = SystemClock.elapsedRealtime()
                GidReporter.reportGetGidSuccess(GidManager.getInstance().getCurrentNum(),
                        (endTime - startTime).toInt(),
                        (endTime - classLoadTime).toInt(),
                        hadGid, GidManager.getInstance().getRequestTypes())
            }
            return true
        } else if (gidStatus == 100) {
            GidReporter.reportGetGidFail(100, 1, GidManager.getInstance().getCurrentNum(), "", false)
            return false
        } else if (gidStatus == 202) {
            saveGidInfo(null, mIsFromForceRefresh)
            // With localInfo set to null, the next run of this instance reads storage again, and
            // storage now holds the null that was just saved.
            this.localInfo = null
            BaseLog.d(TAG, "P: c local info and try again.")
            GidReporter.reportGetGidFail(202, 1, GidManager.getInstance().getCurrentNum(), "", false)
            return false
        }
        GidReporter.reportGetGidFail(1008, 1, GidManager.getInstance().getCurrentNum(), "http code: " + httpResponse?.httpCode, false)
        BaseLog.e(TAG, "P: ot error, do self~~")
        return false
    }

    fun needsRefresh(): Boolean {
        // The expiry is 300,000 ms (five minutes) in the test environment and 86,400,000 ms (one
        // day) otherwise.
        val gidExpiredTime = if (mGidConfig.isTestEnvironment) 5 * 60 * 1000L else 24 * 60 * 60 * 1000L
        val info = localInfo
        // The checks return true at the first hit, in this order: missing local info, empty id,
        // expiry, missing current info, short GUUID, changed identifiers.
        if (info == null) {
            BaseLog.d(TAG, "lI:$info")
            return true
        } else if (TextUtils.isEmpty(info.id)) {
            BaseLog.d(TAG, "C: not find!")
            return true
        } else if (System.currentTimeMillis() - info.updateAt > gidExpiredTime) {
            BaseLog.d(TAG, "C: timed out!")
            return true
        }

        val cur = currentInfo
        if (cur == null) {
            BaseLog.d(TAG, "cl:$cur")
            return true
        }

        val curGid = DeviceUtil.IdentifyUtil.getGUUID(mGidConfig.context, null, mGidConfig)
        // A GUUID of 36 characters or fewer, or a null one, is replaced by a GUUID fetched with
        // the true flag, stored on the current info and forces a refresh.
        if (curGid == null || curGid.length <= 36) {
            cur.guuId = DeviceUtil.IdentifyUtil.getGUUID(mGidConfig.context, null, true, mGidConfig)
            BaseLog.d(TAG, "changed g = " + cur.guuId)
            return true
        }

        if (isGidChanged(cur, info)) {
            BaseLog.i(TAG, "C: device changed!")
            return true
        }
        return false
    }

    private fun loadLocalAndCurrentInfo(): Boolean {
        try {
            // localInfo is read from storage once per instance, so a rescheduled instance keeps
            // what its first run read unless a 202 cleared it. currentInfo is rebuilt on every call.
            if (localInfo == null) {
                // A null stored value still goes through the GidInfo2 constructor. Any exception
                // thrown here is caught below and returns false.
                val value = mGidConfig.storageManager.get(Persistence.GID)
                localInfo = GidInfo2(value, mGidConfig.isBaseMode, mGidConfig.isInGDPR)
            }
            BaseLog.d(TAG, "mLocalGidInfo -> $localInfo")
            currentInfo = GidInfo2(mGidConfig)
            BaseLog.d(TAG, "mCurGidInfo -> $currentInfo")
            return true
        } catch (throwable: Throwable) {
            BaseLog.d(TAG, "p f $throwable")
        }
        return false
    }

    companion object GidRetryHelper {
        /**
         * Hands a changed gid to the runnable's callback (the task TaskRunnable kind 0 posts).
         */
        fun notifyGidChanged(runnable: UpdateGidRunnable, info: GidInfo2) {
            // The callback is invoked on the calling thread, with no scheduler hop.
            runnable.mGidChangedCallback?.onGidChanged(info)
        }

        private const val TAG = "UGR"
        /**
         * Set once when the class loads and used as the base of the second duration in the success
         * report.
         */
        private val classLoadTime = SystemClock.elapsedRealtime()
        /**
         * Shared by all instances, so the device-model comparison completes at most once per
         * process.
         */
        @Volatile
        private var gidChecked = false
        private var androidIdRetryCount = 0

        /**
         * Monitor used by waitForGid to wait and by saveGidInfo to wake the waiters.
         */
        private val waitLock = Any()

        /**
         * Blocks until a gid has been saved or the timeout elapses.
         */
        fun waitForGid(timeout: Long) {
            // The method returns when saveGidInfo stores a non-empty id or when the timeout
            // passes. Under Object.wait, a timeout of 0 waits with no limit.
            synchronized(waitLock) {
                try {
                    (waitLock as Object).wait(timeout)
                } catch (t: Throwable) {
                    BaseLog.w(TAG, "" + t)
                }
            }
        }

        private fun retryGid(config: BaseTConfig, runnable: Runnable) {
            // The attempt number rises on every call, including the last one, which ends the
            // request.
            GidManager.getInstance().increaseCurrentNum()
            if (GidManager.getInstance().canRetry()) {
                BaseLog.d(TAG, "retryGid currentNum:" + GidManager.getInstance().getCurrentNum())
                synchronized(GidHelper::class.java) {
                    // Only the instance registered as GidHelper.pendingRefresh is reposted; any
                    // other instance stops here without finishing the request.
                    if (runnable !== GidHelper.pendingRefresh) {
                        BaseLog.d(TAG, "Gid change runnable")
                        return
                    }
                }
                // The pending copy is removed before posting, so the scheduler holds at most one
                // delayed copy of the runnable.
                DefaultJobEngine.scheduler().remove(runnable)
                DefaultJobEngine.scheduler().post(runnable, GidManager.getInstance().getRetryDelay())
                // A change of request type first records type 1, then records 3 if the link gid
                // API pre-check succeeds and 2 otherwise.
                if (GidHelper.enabled && GidManager.getInstance().shouldChangeRequestType()) {
                    GidManager.getInstance().addRequestType(1)
                    val supportLinkGidApi = GidApi.preLinkGidRequest(config)
                    GidManager.getInstance().addRequestType(if (supportLinkGidApi) 3 else 2)
                }
            } else {
                // When the retries are exhausted, the pending slot is cleared so that a later
                // refresh can register again.
                synchronized(GidHelper::class.java) { GidHelper.pendingRefresh = null }
                GidManager.getInstance().finishRequest()
                BaseLog.d(TAG, "all retry end!")
            }
        }

        /**
         * Returns true as soon as any one of the nine identifiers differs between the current and
         * the stored info.
         */
        fun isGidChanged(curInfo: GidInfo2, localInfo: GidInfo2): Boolean {
            return (!StringUtil.equal(curInfo.imei, localInfo.imei)
                    || !StringUtil.equal(curInfo.androidId, localInfo.androidId)
                    || !StringUtil.equal(curInfo.oaid, localInfo.oaid)
                    || !StringUtil.equal(curInfo.iccId, localInfo.iccId)
                    || !StringUtil.equal(curInfo.mac, localInfo.mac)
                    || !StringUtil.equal(curInfo.adsId, localInfo.adsId)
                    || !StringUtil.equal(curInfo.guuId, localInfo.guuId)
                    || !StringUtil.equal(curInfo.aaid, localInfo.aaid)
                    || !StringUtil.equal(curInfo.deviceModel, localInfo.deviceModel))
        }
    }
}
