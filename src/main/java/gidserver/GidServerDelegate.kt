package gidserver

import android.content.Context
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidRelatedInfo
import org.json.JSONObject

/**
 * What GidServer forwards its calls to: MainGidServer in the main process, GidProviderServer
 * (through the main process's provider) elsewhere.
 */
interface GidServerDelegate {

    fun checkRefresh(isForce: Boolean)

    fun forceRefreshGid(callback: Gid.GidChangedCallback?, isGlobal: Boolean)

    fun getAppKey(): String

    fun getEncryptVersion(): Short

    fun getRsaKey(): String

    fun getGid(): String

    fun getGid(sync: Boolean, needRefresh: Boolean, syncWaitingTimeInMS: Long): String

    fun getGidProvider(): Gid.GidProvider?

    fun getGidRelatedInfo(): GidRelatedInfo?

    fun getGidStatus(): Int

    fun getGidToken(context: Context, isForceRefresh: Boolean, isSync: Boolean, refreshWaitingTime: Long): String

    fun startGidSync()

    fun resetLocalGidInfo()

    fun setAdvertisingId(adID: String?)

    fun setDebugEvent(debugEvent: String?)

    fun setGidExtendResult(type: String, extraInfo: JSONObject)

    fun setGidExtendResultSync(type: String?, extraInfo: JSONObject?): GidBaseResult

    fun syncGetGidExtendData(canUseCache: Boolean, waitInSeconds: Int, vararg types: String): GidExtendResult
}
