/*
 * Caches the app's global parameters in memory and reloads them from EventStoreManager on each
 * refresh call. If the TeemoContext singleton or its Android Context is null, refresh logs an
 * error and keeps the previous map. Otherwise it swaps in a new map under a lock on the holder's
 * class.
 */
package analytics.events

import android.content.Context
import android.util.Log
import com.renvozo.library.analytics.base.utils.GsonHelper
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.db.EventStoreManager
import com.renvozo.library.analytics.sdk.utils.TeemoLog

/**
 * 缓存 App 全局参数
 */
object GlobalParamsHolder {

    /**
     * Empty until the first successful refresh; refresh replaces the whole map rather than editing
     * it.
     */
    var globalParams: Map<String, String> = HashMap<String, String>(0)

    fun refresh() {
        val teemoCtx: TeemoContext? = TeemoContext.instance()
        if (teemoCtx == null) {
            TeemoLog.e("EventProviderObserver", "fatal error, tcontext is ${teemoCtx} when r abo")
            return
        }

        val ctx: Context? = teemoCtx.context
        if (ctx == null) {
            TeemoLog.e("EventProviderObserver", "fatal error, context is ${ctx} when r abo")
            return
        }

        synchronized(GlobalParamsHolder::class.java) {
            globalParams = EventStoreManager.getAppGlobalParams(teemoCtx, ctx, false)
        }

        // The JSON dump is built only at debug or verbose levels.
        if (TeemoLog.getLevel() < Log.INFO) {
            TeemoLog.d("EventProviderObserver", GsonHelper.toString(globalParams))
        }
    }
}
