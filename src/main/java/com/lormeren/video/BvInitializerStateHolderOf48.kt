package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.ralmevel.RalmeVelEditStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.AlbumRepository
 */
fun BvInitializerStateHolderOf48(): Function2<Scope, a_2, ViewModel> {
  // Only AlbumRepository is needed, and each call yields a new RalmeVelEditStateHolder. Get throws
  // when no definition exists.
  return { koinScope: Scope, dfp: a_2 ->
    val albumRepository = koinScope.get<AlbumRepository>()
    RalmeVelEditStateHolder(
      albumRepository = albumRepository
    )
  }
}
