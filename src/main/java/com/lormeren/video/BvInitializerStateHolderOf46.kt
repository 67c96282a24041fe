package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.business.ralmevel.RalmeVelStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.data.repository.AlbumRepository
 * com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
 * com.lormeren.video.business.ralmevel.RalmeVelRepository
 */
fun BvInitializerStateHolderOf46(): Function2<Scope, a_2, ViewModel> {
  // AlbumRepository, RalmeVelProjectRepository and RalmeVelRepository are resolved in that order,
  // and the first absent Koin definition throws and stops the rest.
  return { koinScope: Scope, dfp: a_2 ->
    val albumRepository = koinScope.get<AlbumRepository>()
    val ralmeVelProjectRepository = koinScope.get<RalmeVelProjectRepository>()
    val ralmeVelRepository = koinScope.get<RalmeVelRepository>()
    // RalmeVelRepository and RalmeVelProjectRepository are distinct types, and named arguments
    // keep them from being swapped.
    RalmeVelStateHolder(
      albumRepository = albumRepository, 
      aiClipProjectRepository = ralmeVelProjectRepository, 
      aiClipRepository = ralmeVelRepository
    )
  }
}
