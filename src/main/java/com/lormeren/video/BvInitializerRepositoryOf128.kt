/*
 * Builds the same ProjectRepository as BvInitializerRepositoryOf126: six dependencies come from
 * the Koin Scope with no qualifier or parameters and are handed to the constructor in a fixed
 * order. The returned object is typed Any, so whoever calls invoke casts it to ProjectRepository.
 */
package com.lormeren.video

import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.datasource.preferences.GoogleReviewPreferences
import com.lormeren.video.project.ProjectRepository
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf128 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Each get either returns an object of the requested type or throws, and the cast checks
        // the type once more.
        val editDraftProjectRepository = scope.get(EditorDraftRepository::class, null, null) as EditorDraftRepository
        val multiTaskRepository = scope.get(MultiTaskRepository::class, null, null) as MultiTaskRepository
        val ralmeVelProjectRepository = scope.get(RalmeVelProjectRepository::class, null, null) as RalmeVelProjectRepository
        val ralmeVelRepository = scope.get(RalmeVelRepository::class, null, null) as RalmeVelRepository
        val reviewPreferences = scope.get(GoogleReviewPreferences::class, null, null) as GoogleReviewPreferences
        val flagsPreferences = scope.get(FlagPreferences::class, null, null) as FlagPreferences

        // Keep these six in the order the ProjectRepository constructor declares; swapping two of
        // the same type would compile without an error.
        return ProjectRepository(
            editDraftProjectRepository,
            multiTaskRepository,
            ralmeVelProjectRepository,
            ralmeVelRepository,
            reviewPreferences,
            flagsPreferences,
        )
    }
}
