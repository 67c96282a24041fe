/*
 * Forwards the public Gid calls to one GidServerDelegate that init creates once. Until then most
 * calls return "", 0, null or a default result object. init picks MainGidServer in the main
 * process and GidProviderServer in any other process, so callers get a builder from
 * setup(application) and must reach init before those calls do real work. getGid(context) and the
 * four-argument getGidToken also have a path through GidHelper that needs no delegate.
 */
package com.renvozo.library.analytics.gid

import android.app.Application
import android.content.Context
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.gid.core.GidHelper
import gid.GidProviderServer
import gidserver.GidServerDelegate
import org.json.JSONObject

/**
 * Gid Server.
 * 封装了 Gid 对外开放的 API
 */
object GidServer {

    const val TAG = "GS"

    /**
     * Volatile so that the unlocked check in init, and the reads in every forwarding method, see a
     * delegate set on another thread.
     */
    @Volatile
    private var delegate: GidServerDelegate? = null

    fun checkRefresh(isForce: Boolean) {
        delegate?.checkRefresh(isForce)
    }

    fun forceRefreshGid(callback: Gid.GidChangedCallback? = null, notifyGlobal: Boolean = true) {
        delegate?.forceRefreshGid(callback, notifyGlobal)
    }

    fun getAy(): String {
        return delegate?.getAppKey() ?: ""
    }

    fun getEV(): Short {
        return delegate?.getEncryptVersion() ?: 0
    }

    /**
     * Before init, with a non-null context, a non-empty stored gid is returned. With a null
     * context or an empty stored value, the result falls through to the delegate call, which still
     * yields "" before init.
     */
    fun getGid(context: Context?): String {
        if (delegate == null && context != null) {
            val storageGid = GidHelper.getGidFromStorage(context)
            if (!storageGid.isNullOrEmpty()) {
                return storageGid
            }
        }
        return delegate?.getGid().orEmpty()
    }

    fun getGidProvider(): Gid.GidProvider? {
        return delegate?.getGidProvider()
    }

    fun getGidRelatedInfo(): GidRelatedInfo {
        return delegate?.getGidRelatedInfo() ?: GidRelatedInfo()
    }

    fun getGidStatus(): Int {
        return delegate?.getGidStatus() ?: 0
    }

    fun getGidToken(context: Context, isForceRefresh: Boolean, isSync: Boolean, refreshWaitingTime: Long): String {
        // Without a delegate the token comes straight from GidHelper, passing null for both the
        // config and the change callback.
        return if (delegate == null) {
            GidHelper.getToken(context, null, null, isForceRefresh, isSync, refreshWaitingTime)
        } else {
            delegate?.getGidToken(context, isForceRefresh, isSync, refreshWaitingTime) ?: ""
        }
    }

    @Deprecated("7.11.0 废弃")
    fun getGidToken(context: Context, isForceRefresh: Boolean, isSync: Boolean, refreshWaitingTime: Long, auto: Boolean): String {
        return getGidToken(context, isForceRefresh, isSync, refreshWaitingTime)
    }

    fun getRy(): String {
        return delegate?.getRsaKey() ?: ""
    }

    /**
     * 初始化 GidServer，传入基础的配置。
     */
    internal fun init(builder: GidServerBuilder) {
        // Double-checked creation: the unlocked check is the fast path, and the check inside the
        // lock makes sure two racing callers create only one delegate, with the loser logging a
        // warning.
        if (delegate != null) {
            BaseLog.w(TAG, "already init now!")
            return
        }
        synchronized(this) {
            if (delegate == null) {
                delegate = if (AppUtil.isMainProcess(builder.application)) {
                    MainGidServer(builder)
                } else {
                    GidProviderServer(builder)
                }
            } else {
                BaseLog.w(TAG, "already init now!")
            }
        }
    }

    /**
     * 用户授权完成回调
     */
    fun onAppGrantedPermissions() {
        // Before init this only logs; afterwards it runs a forced refresh check and then starts a
        // gid sync.
        if (delegate == null) {
            BaseLog.w(TAG, "ag=$delegate can't refresh")
            return
        }
        delegate?.checkRefresh(true)
        delegate?.startGidSync()
    }

    fun resetLocalGidInfo() {
        delegate?.resetLocalGidInfo()
    }

    fun setAdvertisingId(adID: String?) {
        delegate?.setAdvertisingId(adID)
    }

    fun setDebugEvent(debugEvent: String?) {
        delegate?.setDebugEvent(debugEvent)
    }

    fun setGidExtendResult(type: String, extraInfo: JSONObject) {
        delegate?.setGidExtendResult(type, extraInfo)
    }

    fun setGidExtendResultSync(type: String?, extraInfo: JSONObject?): GidBaseResult {
        return delegate?.setGidExtendResultSync(type, extraInfo) ?: GidBaseResult()
    }

    /**
     * Goes straight to GidHelper, so it takes effect whether or not init has run.
     */
    fun setPreLinkGidEnable(isEnable: Boolean) {
        GidHelper.setEnabled(isEnable)
    }

    fun setup(application: Application): GidServerBuilder {
        return GidServerBuilder(application)
    }

    fun syncGetGidExtendData(canUseCache: Boolean, waitInSeconds: Int, vararg types: String): GidExtendResult {
        return delegate?.syncGetGidExtendData(canUseCache, waitInSeconds, *types) ?: GidExtendResult()
    }

    /**
     * The default wait is 5 * 1000L = 5000 ms.
     */
    fun getGid(sync: Boolean, needRefresh: Boolean, syncWaitingTimeInMS: Long = 5 * 1000L): String {
        return delegate?.getGid(sync, needRefresh, syncWaitingTimeInMS) ?: ""
    }
}
