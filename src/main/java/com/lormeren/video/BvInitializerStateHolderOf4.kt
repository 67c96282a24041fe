/*
 * Returns a factory that, on each call, resolves AlbumRepository, MultiTaskRepository and
 * BillingRepository from the passed Koin scope, in that order, and builds a new
 * WhackyPlayStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.whacky.WhackyPlayStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.AlbumRepository
 * com.lormeren.video.project.multitasking.MultiTaskRepository
 * com.lormeren.video.data.repository.billing.BillingRepository
 */
fun BvInitializerStateHolderOf4(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val albumRepository = koinScope.get<AlbumRepository>()
    val multiTaskRepository = koinScope.get<MultiTaskRepository>()
    // The first lookup with no Koin definition throws, so later lookups and the constructor are
    // skipped and no holder is returned.
    val billingRepository = koinScope.get<BillingRepository>()
    WhackyPlayStateHolder(
      albumRepository = albumRepository, 
      multiTaskRepository = multiTaskRepository, 
      billingRepository = billingRepository
    )
  }
}
