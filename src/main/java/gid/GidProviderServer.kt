/*
 * Acts as a gid server that owns no gid state. Gid, token, status and related-info reads become
 * TBPSManager content-provider calls named gcpp_get, gcpp_getto, gcpp_getst and gcpp_getgr. Each
 * reads E_K_RES from the reply and falls back to an empty value when there is no reply. Every
 * other operation only logs a warning and returns an empty default, so sync, refresh and extend
 * requests have no effect through this class.
 */
package gid

import android.content.Context
import android.os.Bundle
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.db.TBPSManager
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.utils.GsonHelper
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidRelatedInfo
import com.renvozo.library.analytics.gid.GidServerBuilder
import com.renvozo.library.analytics.gid.core.GidProviderImpl
import gidserver.GidServerDelegate
import org.json.JSONObject

class GidProviderServer(builder: GidServerBuilder) : GidServerDelegate {

    private val application = builder.application

    /**
     * A new GidProviderImpl is returned on each call.
     */
    override fun getGidProvider(): Gid.GidProvider {
        warnNotSupported()
        return GidProviderImpl()
    }

    override fun startGidSync() {
        warnNotSupported()
    }

    override fun resetLocalGidInfo() {
        warnNotSupported()
    }

    override fun syncGetGidExtendData(
        reportAntiCheat: Boolean,
        request: Int,
        vararg types: String
    ): GidExtendResult {
        warnNotSupported()
        return GidExtendResult()
    }

    override fun setAdvertisingId(id: String?) {
        warnNotSupported()
    }

    override fun setDebugEvent(id: String?) {
        warnNotSupported()
    }

    override fun setGidExtendResultSync(path: String?, obj: JSONObject?): GidBaseResult {
        warnNotSupported()
        return GidBaseResult()
    }

    override fun checkRefresh(refreshGid: Boolean) {
        warnNotSupported()
    }

    override fun setGidExtendResult(type: String, extraInfo: JSONObject) {
        warnNotSupported()
    }

    override fun getRsaKey(): String {
        warnNotSupported()
        return ""
    }

    override fun getAppKey(): String {
        warnNotSupported()
        return ""
    }

    override fun getEncryptVersion(): Short {
        warnNotSupported()
        return 0
    }

    override fun forceRefreshGid(callback: Gid.GidChangedCallback?, enableBackup: Boolean) {
        warnNotSupported()
        // The callback, if any, is still invoked, with null, so callers waiting on it are not left
        // hanging.
        callback?.onGidChanged(null)
    }

    override fun getGid(): String {
        // These arguments match the plugin's defaults for gcpp_get: no sync, no refresh, 5000
        // wait.
        return queryGid(false, false, 5000)
    }

    override fun getGidToken(context: Context, forceRefresh: Boolean, sync: Boolean, waitTime: Long): String {
        val bundle = Bundle()
        bundle.putBoolean("E_K_S", sync)
        bundle.putBoolean("E_K_FOR", forceRefresh)
        bundle.putLong("E_K_WAIT", waitTime)
        val r = TBPSManager.callContentProviderMethod(application, "gcpp_getto", bundle)
        // A null reply or a missing key both yield "".
        return if (r != null) r.getString("E_K_RES", "") else ""
    }

    override fun getGid(sync: Boolean, forceRefresh: Boolean, waitTime: Long): String {
        return queryGid(sync, forceRefresh, waitTime)
    }

    override fun getGidStatus(): Int {
        val result = TBPSManager.callContentProviderMethod(application, "gcpp_getst", null)
        // Status 0 is returned when the call yields nothing.
        return result?.getInt("E_K_RES", 0) ?: 0
    }

    /**
     * Packs the three arguments under the keys the plugin reads for gcpp_get.
     */
    fun queryGid(sync: Boolean, forceRefresh: Boolean, waitTime: Long): String {
        val bundle = Bundle()
        bundle.putBoolean("E_K_S", sync)
        bundle.putBoolean("E_K_REFR", forceRefresh)
        bundle.putLong("E_K_WAIT", waitTime)
        val result = TBPSManager.callContentProviderMethod(application, "gcpp_get", bundle)
        return if (result != null) result.getString("E_K_RES", "") else ""
    }

    override fun getGidRelatedInfo(): GidRelatedInfo? {
        val r = TBPSManager.callContentProviderMethod(application, "gcpp_getgr", null)
        if (r != null) {
            val json = r.getString("E_K_RES", "")
            // An empty or missing E_K_RES falls through to a default-constructed GidRelatedInfo,
            // so this method does not return null on that path.
            if (json.isNotEmpty()) {
                return GsonHelper.toClass(json, GidRelatedInfo::class.java)
            }
        }
        return GidRelatedInfo()
    }

    companion object {
        private fun warnNotSupported() {
            BaseLog.w("GS", "sub not supported")
        }
    }
}
