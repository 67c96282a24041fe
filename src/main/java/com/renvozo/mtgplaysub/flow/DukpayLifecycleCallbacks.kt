package com.renvozo.mtgplaysub.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appcontext.AppContextHolder
import dispatch.AppDispatchers
import billing.model.ErrorData2
import billing.model.ProgressCheckReqData
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.MTSub
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity lifecycle callback that monitors the Dukpay payment return flow.
 *
 * Dukpay payment involves a redirect to an external payment page.
 * The return to the app is detected by tracking onPause (user navigating to payment)
 * and subsequent onResume (user returning from payment). After 500 ms,
 * the payment result is queried via progressCheck.
 */
internal class DukpayLifecycleCallbacks(private val handler: PayHandler) : Application.ActivityLifecycleCallbacks {
    /**
     * Set on any activity pause, not only the host activity's.
     */
    override fun onActivityPaused(activity: Activity) {
        handler.activityPaused = true
    }

    override fun onActivityResumed(activity: Activity) {
        val isValidActivity = (activity == handler.currentRequest?.hostActivity)
        // loadingShown makes this fire at most once per payment, even though later resumes still
        // arrive until the delayed unregister runs.
        if (handler.initialized && handler.activityPaused && !handler.loadingShown) {
            val request = handler.currentRequest
            // With sameActivityOnly set, only a resume of the host activity counts as the return
            // from payment.
            if (!AppContextHolder.sameActivityOnly || isValidActivity) {
                handler.loadingShown = true
                request?.let {
                    LogUtils.log("showRequestLoading")
                    it.loadingCallback?.onShow(it.hostActivity)
                }
                // Dukpay return: user navigated to the payment page and now returned to the app.
                // Wait 500 ms before querying the payment result.
                AppDispatchers.scope.launch {
                    delay(500L)
                    // Unregistered only after the delay, and with the resumed activity's
                    // application, so later resumes no longer trigger a check.
                    handler.unregisterDukpayCallbacks(activity)
                    handler.currentRequest?.lastEventMillis = System.currentTimeMillis()
                    val currentRequest = handler.currentRequest
                    currentRequest?.let { request ->
                        if (request.isQueryFlow) {
                            // Query-only: advance the chain to the next step.
                            request.advanceChain()
                            return@let
                        }
                        // Purchase flow: query payment result via progressCheck
                        val orderId = request.orderId
                        // Without an order id there is nothing to check, so the flow fails with
                        // code 30000 instead of calling progressCheck.
                        if (orderId.isNullOrEmpty()) {
                            request.onRequestError(ErrorData2("30000", "Dukpay transaction id is empty"))
                            return@let
                        }
                        val code = request.statusCode
                        MTSub.progressCheck(
                            ProgressCheckReqData(code, orderId, request.request.traceId),
                            PayQueryCallback(request)
                        )
                    }
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // No-op
    }

    override fun onActivityStarted(activity: Activity) {
        // No-op
    }

    override fun onActivityStopped(activity: Activity) {
        // No-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        // No-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // No-op
    }
}
