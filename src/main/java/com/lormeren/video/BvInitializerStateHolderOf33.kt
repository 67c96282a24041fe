/*
 * Returns a factory that, on each call, takes ExpireTimeRepository from the given Koin scope and
 * builds a new SubscriptionDetainViewModel with it.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.subscription.detain.SubscriptionDetainViewModel
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.billing.ExpireTimeRepository
 */
fun BvInitializerStateHolderOf33(): Function2<Scope, a_2, ViewModel> {
  // The lookup runs each time the lambda is invoked, so get throws only then if no definition
  // exists.
  return { koinScope: Scope, dfp: a_2 ->
    val expireTimeRepository = koinScope.get<ExpireTimeRepository>()
    SubscriptionDetainViewModel(
      expireTimeRepository = expireTimeRepository
    )
  }
}
