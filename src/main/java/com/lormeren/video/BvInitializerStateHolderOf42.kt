/*
 * Returns a factory that, on each call, resolves AlbumRepository, EnhanceSettingRepository and
 * MultiTaskRepository from the passed Koin scope, in that order, and builds a new
 * AiRepairStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.enhance.video.AiRepairStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.AlbumRepository
 * com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
 * com.lormeren.video.project.multitasking.MultiTaskRepository
 */
fun BvInitializerStateHolderOf42(): Function2<Scope, a_2, ViewModel> {
  // Each invocation repeats the three lookups and yields a separate holder; whether the
  // repositories themselves are shared depends on how Koin defines them.
  return { koinScope: Scope, dfp: a_2 ->
    val albumRepository = koinScope.get<AlbumRepository>()
    val enhanceSettingRepository = koinScope.get<EnhanceSettingRepository>()
    val multiTaskRepository = koinScope.get<MultiTaskRepository>()
    AiRepairStateHolder(
      albumRepository = albumRepository,
      enhanceSettingRepository = enhanceSettingRepository,
      multiTaskRepository = multiTaskRepository
    )
  }
}
