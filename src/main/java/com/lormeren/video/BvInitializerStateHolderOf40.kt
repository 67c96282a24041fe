/*
 * Returns a factory that fetches EnhanceSettingRepository from the passed Koin scope on each call
 * and gives it to a new EnhanceGuideStateHolder.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.enhance.guide.EnhanceGuideStateHolder
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
 */
fun BvInitializerStateHolderOf40(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val enhanceSettingRepository = koinScope.get<EnhanceSettingRepository>()
    // The lambda's declared ViewModel result requires this holder to be a ViewModel subtype.
    EnhanceGuideStateHolder(
      enhanceSettingRepository = enhanceSettingRepository
    )
  }
}
