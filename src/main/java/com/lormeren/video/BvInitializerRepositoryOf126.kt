/*
 * Assembles a ProjectRepository from six collaborators that invoke resolves one at a time from the
 * Koin Scope: three project-level repositories, a RalmeVelRepository and two preference holders.
 * Every lookup passes no qualifier and no parameters, so the default definition of each type is
 * used. The result is typed Any and the caller casts it.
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

class BvInitializerRepositoryOf126 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Lookups run top to bottom; if a later one throws, no ProjectRepository is made and the
        // instances already resolved are simply not used.
        val editDraftProjectRepository = scope.get(EditorDraftRepository::class, null, null) as EditorDraftRepository
        val multiTaskRepository = scope.get(MultiTaskRepository::class, null, null) as MultiTaskRepository
        val ralmeVelProjectRepository = scope.get(RalmeVelProjectRepository::class, null, null) as RalmeVelProjectRepository
        val ralmeVelRepository = scope.get(RalmeVelRepository::class, null, null) as RalmeVelRepository
        val reviewPreferences = scope.get(GoogleReviewPreferences::class, null, null) as GoogleReviewPreferences
        val flagsPreferences = scope.get(FlagPreferences::class, null, null) as FlagPreferences

        // Arguments are positional, so their order must match the order of the ProjectRepository
        // constructor's parameters.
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
