package com.renvozo.library.mtsub.core

import android.content.Context
import androidx.fragment.app.FragmentActivity
import billing.model.TransactionCreateReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform

/** A payment platform of the SDK (the app's own cashier or Google Play). */
interface MTSubPlatform {
    fun initialize(context: Context, apiEnvironment: MTSubAppOptions.ApiEnvironment)

    fun isInitialized(): Boolean

    fun payWithResult(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        type: Int,
        callback: MTSub.ApiCallback<Any>,
        orderFetchTimeout: Long,
        payPlatform: OwnPayPlatform?,
        staticsParams: Map<*, *>,
    )
}
