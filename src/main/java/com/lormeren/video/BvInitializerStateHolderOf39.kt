/*
 * Returns a factory that, on each call, resolves EnhanceSettingRepository, FeatureRepository and
 * EnhanceSelectorRepository from the passed Koin scope, in that order, and builds a new
 * EnhanceSelectorStateHolder from the three.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.enhance.EnhanceSelectorRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
 * com.lormeren.video.data.repository.FeatureRepository
 * com.lormeren.video.data.repository.enhance.EnhanceSelectorRepository
 */
fun BvInitializerStateHolderOf39(): Function2<Scope, a_2, ViewModel> {
  // Lookups wait until the lambda is invoked, so a missing definition surfaces then, not when the
  // factory is created, and the first failing get stops the rest.
  return { koinScope: Scope, dfp: a_2 ->
    val enhanceSettingRepository = koinScope.get<EnhanceSettingRepository>()
    val featureRepository = koinScope.get<FeatureRepository>()
    val enhanceSelectorRepository = koinScope.get<EnhanceSelectorRepository>()
    EnhanceSelectorStateHolder(
      enhanceSettingRepository = enhanceSettingRepository, 
      featureRepository = featureRepository, 
      enhanceSelectorRepository = enhanceSelectorRepository
    )
  }
}
