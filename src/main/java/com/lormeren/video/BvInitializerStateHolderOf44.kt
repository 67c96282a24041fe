/*
 * Returns a factory that fetches ProjectRepository from the passed Koin scope on each call and
 * builds a new HomeProjectStateHolder with it.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.home.HomeProjectStateHolder
import com.lormeren.video.project.ProjectRepository
import org.koin.core.scope.Scope

/**
 * com.lormeren.video.project.ProjectRepository
 */
fun BvInitializerStateHolderOf44(): Function2<Scope, a_2, ViewModel> {
  return { koinScope: Scope, dfp: a_2 ->
    val projectRepository = koinScope.get<ProjectRepository>()
    // A new holder per call.
    HomeProjectStateHolder(
      projectRepository = projectRepository
    )
  }
}
