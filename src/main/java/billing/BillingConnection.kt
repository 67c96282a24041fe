/*
 * Connects a BillingClient on demand and runs waiting callbacks once setup finishes.
 * executeRequest runs the success listener at once when the client is ready. Otherwise it
 * registers the listener pair with the shared ConnectionListener and starts a connection only if
 * none is already in flight; lock and the connecting flag guard that choice. When setup finishes,
 * ConnectionListener snapshots and clears the waiting listeners under the same lock, resets the
 * flag, and hands the chosen set to the dispatcher.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import dispatch.ConnectionResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * GP 客户端连接/回调 连接状态管理。
 */
class BillingConnection(val billingClient: BillingClient) {
    private val lock = Any()
    /**
     * Callbacks are handed to this dispatcher after the synchronized block ends, so listener code
     * does not run while lock is held.
     */
    private val callbackDispatcher: (Runnable) -> Unit = MainThreadDispatcher()
    //连接状态
    private val connecting: AtomicBoolean = AtomicBoolean(false)
    private val listener = ConnectionListener(lock)

    private inner class ConnectionListener(private val lock: Any) : BillingClientStateListener {
        // Both maps are keyed by the success listener's hashCode, so registering an equal-hash
        // listener again replaces both entries instead of adding a second pair. LinkedHashMap
        // keeps registration order for the snapshot.
        private val successCallbacks: MutableMap<Int, WeakBillingListener> = LinkedHashMap()
        private val failureCallbacks: MutableMap<Int, WeakBillingListener> = LinkedHashMap()
        fun register(
            successListener: WeakBillingListener,
            failListener: WeakBillingListener
        ) {
            synchronized(lock) {
                successCallbacks[successListener.hashCode()] = successListener
                failureCallbacks[successListener.hashCode()] = failListener
            }
        }

        //重连之前未知，暂时不处理
        override fun onBillingServiceDisconnected() {
            // Only logs; waiting listeners stay registered and connecting is not changed here.
            LogUtils.d(" onBillingServiceDisconnected() ")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            val callbacks: List<WeakBillingListener>
            synchronized(lock) {
                connecting.set(false)
                LogUtils.d(
                    " onBillingSetupFinished(): " + (
                        if (billingResult != null) "BillingResult{" + "responseCode: " +
                            billingResponseToErrorCode(
                                billingResult
                            ) + ", debugMessage: " + billingResult.debugMessage
                        else "BillingResult(null)"
                    )
                )
                // Response code 0 is BillingResponseCode.OK. Any other code, such as 3, selects
                // the failure listeners and drops the success set.
                callbacks = if (billingResult != null && billingResult.responseCode == 0) {
                    successCallbacks.values.toList()
                } else {
                    LogUtils.d(
                        " onBillingSetupFinished()," + "fail: " +
                            billingResult!!.responseCode
                    )
                    failureCallbacks.values.toList()
                }
                // Both maps are cleared whichever set was chosen, so a registered pair is handed
                // out at most once and a later request must register again.
                successCallbacks.clear()
                failureCallbacks.clear()
            }
            // Wraps the snapshot and the result in a ConnectionResult and posts it outside the
            // synchronized block.
            callbackDispatcher.invoke(
                ConnectionResult(
                    1, callbacks,
                    billingResult
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun executeRequest(
            connection: BillingConnection,
            succRunnable: BillingResultListener,
            failRunnable: BillingResultListener?
        ) {
            val success = WeakBillingListener(succRunnable)
            val failure = WeakBillingListener(failRunnable)
            // When the client is ready, the success listener runs immediately on the calling
            // thread with a null result, without touching lock or the listener maps.
            if (connection.billingClient.isReady) {
                LogUtils.d("excuteServiceRequest,go2runnable run(),mConnectedStateOk:${connection.billingClient.isReady}")
                success.onBillingResult(null)
            } else { // 开启连接
                LogUtils.d("excuteServiceRequest,startServiceConnection,mConnectedStateOk:${connection.billingClient.isReady}")
                val mBillingClient = connection.billingClient
                if (mBillingClient == null) {
                    LogUtils.d("startServiceConnection fail, bc:$mBillingClient")
                    failure.onBillingResult(null)
                    return
                }
                synchronized(connection.lock) {
                    // A connection is already in flight, so the pair joins the waiting set and is
                    // served by that attempt's onBillingSetupFinished.
                    if (connection.connecting.get()) {
                        LogUtils.d("startServiceConnection already is:" + connection.connecting.get())
                        connection.listener.register(success, failure)
                        return
                    }
                    // Setting the flag and registering happen in one locked step, so a concurrent
                    // caller sees connecting as true and only registers.
                    connection.connecting.set(true)
                    connection.listener.register(success, failure)
                }
                // Called outside the lock, with the pair already registered, so a setup result
                // that arrives right away still finds it. A request that comes after the snapshot
                // sees connecting as false and starts a new connection.
                connection.billingClient.startConnection(connection.listener)
            }
        }
    }
}
