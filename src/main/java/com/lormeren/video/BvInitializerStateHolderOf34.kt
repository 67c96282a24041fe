/*
 * Returns a factory that, on each call, resolves BillingRepository and then ExpireTimeRepository
 * from the passed Koin scope and builds a new ExclusiveOfferStateHolder from them, typed as
 * ViewModel.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.subscription.dialog.ExclusiveOfferStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.billing.BillingRepository
 * com.lormeren.video.data.repository.billing.ExpireTimeRepository
 */
fun BvInitializerStateHolderOf34(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val billingRepository = koinScope.get<BillingRepository>()
    // If either lookup has no Koin definition, get throws and no holder is built.
    val expireTimeRepository = koinScope.get<ExpireTimeRepository>()
    ExclusiveOfferStateHolder(
      billingRepository = billingRepository,
      expireTimeRepository = expireTimeRepository
    )
  }
}
