/*
 * Returns a factory that, on each call, resolves MultiTaskRepository and then
 * EnhanceSettingRepository from the passed Koin scope and builds a new MultiTaskStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.task.MultiTaskStateHolder
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.project.multitasking.MultiTaskRepository
 * com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
 */
fun BvInitializerStateHolderOf43(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val multiTaskRepository = koinScope.get<MultiTaskRepository>()
    // If this second lookup throws, no holder is built even though MultiTaskRepository was already
    // fetched.
    val enhanceSettingRepository = koinScope.get<EnhanceSettingRepository>()
    MultiTaskStateHolder(
      multiTaskRepository = multiTaskRepository,
      enhanceSettingRepository = enhanceSettingRepository
    )
  }
}
