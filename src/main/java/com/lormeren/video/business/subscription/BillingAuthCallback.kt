/*
 * Turns a subscription auth outcome into a subscription-state query on the Koin-held
 * BillingRepository, passing true after success and false after an error.
 */
package com.lormeren.video.business.subscription

import billing.model.ErrorData2
import com.lormeren.video.data.repository.billing.BillingRepository
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import org.koin.core.context.GlobalContext

class BillingAuthCallback : VipSubApiHelper.VipSubCallback {
    override fun onSuccess(token: String) {
        // A missing Koin context or binding becomes null, so the query is skipped rather than
        // throwing.
        runCatching {
            GlobalContext.get().get<BillingRepository>()
        }.getOrNull()?.querySubState(true)
    }

    override fun onError(error: ErrorData2) {
        runCatching {
            GlobalContext.get().get<BillingRepository>()
        }.getOrNull()?.querySubState(false)
    }

}
