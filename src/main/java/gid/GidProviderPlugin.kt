/*
 * Answers content-provider calls by method name, forwards each to the main gid server, and returns
 * the result under E_K_RES in a fresh Bundle. The method names and extra keys match what
 * GidProviderServer sends.
 */
package gid

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.renvozo.library.analytics.base.db.IContentProviderPlugin
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.utils.GsonHelper
import com.renvozo.library.analytics.gid.MainGidServer

class GidProviderPlugin(val application: Application, val mainServer: MainGidServer) : IContentProviderPlugin {

    override fun call(context: Context?, method: String, arg: String?, extras: Bundle?): Bundle {
        val b = Bundle()
        when (method) {
            "gcpp_getst" -> b.putInt("E_K_RES", mainServer.getGidStatus())
            "gcpp_getgr" -> mainServer.getGidRelatedInfo()?.let { b.putString("E_K_RES", GsonHelper.toString(it)) }
            "gcpp_getto" -> {
                // Token and gid requests need extras. Without them an empty bundle comes back.
                extras ?: return b
                val sync = extras.getBoolean("E_K_S", true)
                val force = extras.getBoolean("E_K_FOR", false)
                // For tokens the defaults are sync true, force false and a 15000 wait. For gid
                // they are sync false, refresh false and a 5000 wait.
                val wait = extras.getLong("E_K_WAIT", 15000)
                b.putString("E_K_RES", mainServer.getGidToken(application, force, sync, wait))
            }
            "gcpp_get" -> {
                extras ?: return b
                b.putString("E_K_RES", mainServer.getGid(
                    extras.getBoolean("E_K_S", false),
                    extras.getBoolean("E_K_REFR", false),
                    extras.getLong("E_K_WAIT", 5000)))
            }
            else -> BaseLog.w("GCPP", "not supported! $method")
        }
        return b
    }
}
