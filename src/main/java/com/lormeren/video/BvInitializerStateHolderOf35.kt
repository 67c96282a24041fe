/*
 * Returns a factory that, on each call, resolves BillingRepository and then ExpireTimeRepository
 * from the passed Koin scope and builds a new LifetimeStateHolder from them.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.subscription.dialog.LifetimeStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.billing.BillingRepository
 * com.lormeren.video.data.repository.billing.ExpireTimeRepository
 */
fun BvInitializerStateHolderOf35(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val billingRepository = koinScope.get<BillingRepository>()
    val expireTimeRepository = koinScope.get<ExpireTimeRepository>()
    // Named arguments bind each repository to its own parameter, so reordering the lookups above
    // does not change which one the holder receives.
    LifetimeStateHolder(
      billingRepository = billingRepository,
      expireTimeRepository = expireTimeRepository
    )
  }
}
