package com.lormeren.video.business.subscription

import billing.model.ErrorData2
import com.lormeren.video.data.repository.billing.BillingRepository
import com.renvozo.library.mtsubxml.api.j_2
import org.koin.core.context.GlobalContext

class BillingAuthCallback : j_2.a_2 {
    override fun a(token: String) {
        // If Koin is not started or BillingRepository is unbound, the auth result is dropped
        // instead of thrown.
        runCatching {
            GlobalContext.get().get<BillingRepository>()
        }.getOrNull()?.onAuthResult(true)
    }

    override fun b(error: ErrorData2) {
        runCatching {
            GlobalContext.get().get<BillingRepository>()
        }.getOrNull()?.onAuthResult(false)
    }

}
