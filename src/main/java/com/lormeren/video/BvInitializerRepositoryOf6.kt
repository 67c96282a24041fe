/*
 * Constructs a BillingRepository from a Koin scope through a two-argument function matching Koin's
 * definition signature.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import com.lormeren.video.data.repository.billing.BillingRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BvInitializerRepositoryOf6 : Lambda<BillingRepository>(2), Function2<Scope, a_2, BillingRepository> {

    /**
     * Each get call infers its requested type from the matching constructor parameter, so argument
     * order decides what is resolved.
     */
    override fun invoke(p1: Scope, p2: a_2): BillingRepository {
        return BillingRepository(p1.get(), p1.get())
    }
}
