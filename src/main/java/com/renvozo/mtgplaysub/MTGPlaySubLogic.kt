package com.renvozo.mtgplaysub

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.flow.SubFlowQueue
import app.statistics.StatisticsHelper
import app.statistics.StatisticsReporter
import appcontext.AppContextHolder
import billing.model.TransactionCreateReqData
import billing.query.BillingManager
import com.renvozo.iab.googlepay.GooglePayManager
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.core.MTSubPlatform
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.mtgplaysub.flow.CashierFlow
import com.renvozo.mtgplaysub.flow.PayFlowDispatcher
import com.renvozo.mtgplaysub.flow.PayHandler
import com.renvozo.mtgplaysub.flow.ProgressCheckHandler
import com.renvozo.mtgplaysub.flow.TransferDataHandler

/**
 * Google Play platform of the SDK. A payment runs as a queue of steps on one [CashierFlow]:
 * check the Play purchases of the device, send the transfer data, pay, then check the order with
 * the server.
 */
class MTGPlaySubLogic : MTSubPlatform {

    /** Listener of the payment SDK's own events. */
    interface EventCallback

    private var initialized = false

    override fun initialize(context: Context, apiEnvironment: MTSubAppOptions.ApiEnvironment) {
        val application = context.applicationContext as Application
        synchronized(GooglePayManager) {
            if (GooglePayManager.worker == null) {
                GooglePayManager.application = application
                StatisticsHelper.application = application
                StatisticsHelper.listener = StatisticsReporter()
                GooglePayManager.worker = BillingManager(application)
            }
            GooglePayManager.initialized = true
        }
        initialized = true
    }

    override fun isInitialized(): Boolean = initialized

    override fun payWithResult(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        type: Int,
        callback: MTSub.ApiCallback<Any>,
        orderFetchTimeout: Long,
        payPlatform: OwnPayPlatform?,
        staticsParams: Map<*, *>,
    ) {
        val params = HashMap<String, String>()
        staticsParams.forEach { (key, value) -> if (key != null) params[key.toString()] = value.toString() }
        val flow = CashierFlow(activity, request, AppContextHolder.appId.toLongOrNull() ?: 0L, payPlatform, params)
        flow.loadingCallback = MTSub.loadingCallback
        flow.queryCallback = callback
        flow.successCallback = callback
        // type 1 only pays and hands back the purchase; any other type also checks the order.
        flow.isQueryFlow = type != 1
        if (orderFetchTimeout > 0) flow.timeoutMs = orderFetchTimeout.toInt()
        val queue = SubFlowQueue<CashierFlow>()
        queue.addSubFlow(PayFlowDispatcher())
        queue.addSubFlow(TransferDataHandler())
        queue.addSubFlow(PayHandler())
        queue.addSubFlow(ProgressCheckHandler())
        flow.handlerChain = queue
        flow.loadingStartMillis = System.currentTimeMillis()
        flow.loadingCallback?.onShow(activity)
        queue.subFlows.first().process(flow)
    }
}
