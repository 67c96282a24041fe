/*
 * Returns a factory that, on each call, resolves DufflePopRepository and then BillingRepository
 * from the passed Koin scope and builds a new DufflePopStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.dialog.DufflePopStateHolder
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.DufflePopRepository
 * com.lormeren.video.data.repository.billing.BillingRepository
 */
fun BvInitializerStateHolderOf38(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val dufflePopRepository = koinScope.get<DufflePopRepository>()
    val billingRepository = koinScope.get<BillingRepository>()
    // The holder's parameter is named popupRepository, so DufflePopRepository is passed under that
    // name, and a missing definition in either get above throws before this runs.
    DufflePopStateHolder(
      popupRepository = dufflePopRepository,
      billingRepository = billingRepository
    )
  }
}
