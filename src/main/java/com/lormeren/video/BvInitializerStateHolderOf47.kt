package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.ralmevel.RalmeVelResultStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
 * com.lormeren.video.data.repository.AlbumRepository
 */
fun BvInitializerStateHolderOf47(): Function2<Scope, a_2, ViewModel> {
  // RalmeVelProjectRepository is resolved before AlbumRepository, and if either lacks a Koin
  // definition, get throws and no result holder is created.
  return { koinScope: Scope, dfp: a_2 ->
    val ralmeVelProjectRepository = koinScope.get<RalmeVelProjectRepository>()
    val albumRepository = koinScope.get<AlbumRepository>()
    RalmeVelResultStateHolder(
      aiClipProjectRepository = ralmeVelProjectRepository, 
      albumRepository = albumRepository
    )
  }
}
