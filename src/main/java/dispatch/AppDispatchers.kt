package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Coroutine dispatchers and process-wide scopes of the subscription SDK. Every scope has its own
 * SupervisorJob, so one failed job does not cancel the others. Work that blocks a thread (waits
 * for a server answer) runs on scope, never on the main thread where the answers arrive.
 */
object AppDispatchers {
    @JvmField
    val Main: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val main: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Main

    /** Runs on the main thread without a dispatch when already there. */
    @JvmField
    val MainImmediate: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField
    val Default: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val backgroundScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun mainScope(): CoroutineScope = mainScope
}
