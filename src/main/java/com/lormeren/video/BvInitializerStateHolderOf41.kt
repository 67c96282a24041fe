/*
 * Returns a factory that, on each call, resolves EnhanceSettingRepository, MultiTaskRepository and
 * BillingRepository from the passed Koin scope and builds a new EnhancePageStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
 * com.lormeren.video.project.multitasking.MultiTaskRepository
 * com.lormeren.video.data.repository.billing.BillingRepository
 */
fun BvInitializerStateHolderOf41(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val enhanceSettingRepository = koinScope.get<EnhanceSettingRepository>()
    val multiTaskRepository = koinScope.get<MultiTaskRepository>()
    val billingRepository = koinScope.get<BillingRepository>()
    // The holder names its MultiTaskRepository parameter processRepository, and the named argument
    // maps it there; a missing definition in any get above throws before this constructor runs.
    EnhancePageStateHolder(
      enhanceSettingRepository = enhanceSettingRepository, 
      processRepository = multiTaskRepository, 
      billingRepository = billingRepository
    )
  }
}
