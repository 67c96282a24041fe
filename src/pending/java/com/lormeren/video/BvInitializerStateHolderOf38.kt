package com.lormeren.video

import U9.a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.dialog.DufflePopStateHolder
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.DufflePopRepository
 * com.lormeren.video.data.repository.billing.BillingRepository
 */
fun BvInitializerStateHolderOf38(): Function2<Scope, a_2, ViewModel> {
  // DufflePopRepository is resolved before BillingRepository, so a missing definition for the
  // first stops resolution there with a Koin exception.
  return { koinScope: Scope, dfp: a_2 ->
    val dufflePopRepository = koinScope.get<DufflePopRepository>()
    val billingRepository = koinScope.get<BillingRepository>()
    DufflePopStateHolder(
      dufflePopRepository = dufflePopRepository,
      billingRepository = billingRepository
    )
  }
}
