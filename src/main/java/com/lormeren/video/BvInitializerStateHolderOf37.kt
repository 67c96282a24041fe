/*
 * Returns a factory that fetches BillingRepository from the passed Koin scope on each call and
 * builds a new FreeTrialTipsStateHolder with it.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.billing.BillingRepository
 */
fun BvInitializerStateHolderOf37(): Function2<Scope, a_2, ViewModel> {
  // get throws here if the scope lacks a BillingRepository definition.
  return { koinScope: Scope, dfp: a_2 ->
    val billingRepository = koinScope.get<BillingRepository>()
    FreeTrialTipsStateHolder(
      billingRepository = billingRepository
    )
  }
}
