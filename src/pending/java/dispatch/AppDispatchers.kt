package dispatch

import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * App-wide coroutine scopes, each with its own dispatcher, and the main dispatcher for
 * lifecycle scopes. A failing child never cancels a scope (SupervisorJob).
 */
object AppDispatchers {
    /** The app's main-thread scope (AppContextHolder.scope). */
    @JvmField
    val scope: CoroutineScope = AppContextHolder.scope

    @JvmField
    val appScope: CoroutineScope = AppContextHolder.scope

    @JvmField
    val backgroundScope: CoroutineScope = AppContextHolder.backgroundScope

    @JvmField
    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val Main: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    val MainImmediate: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField
    val Default: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun mainScope(): CoroutineScope = Main
}
