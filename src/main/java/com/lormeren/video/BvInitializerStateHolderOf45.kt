package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.home.HomeTabViewModel
import org.koin.core.scope.Scope

/**
 * Needs no dependencies: each call of the returned function builds a fresh HomeTabViewModel with
 * its no-argument constructor.
 */
fun BvInitializerStateHolderOf45(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    HomeTabViewModel()
  }
}
