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

/**
 * Builds ProjectRepository from four repositories and two preference holders. All six must be
 * obtainable from the scope, or no ProjectRepository is created.
 */
class BvInitializerRepositoryOf126 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Values are obtained top to bottom. The first failing cast throws, and later calls never
        // run.
        val editDraftProjectRepository = scope.b(null, null, EditorDraftRepository::class) as EditorDraftRepository
        val multiTaskRepository = scope.b(null, null, MultiTaskRepository::class) as MultiTaskRepository
        val ralmeVelProjectRepository = scope.b(null, null, RalmeVelProjectRepository::class) as RalmeVelProjectRepository
        val ralmeVelRepository = scope.b(null, null, RalmeVelRepository::class) as RalmeVelRepository
        val reviewPreferences = scope.b(null, null, GoogleReviewPreferences::class) as GoogleReviewPreferences
        val flagsPreferences = scope.b(null, null, FlagPreferences::class) as FlagPreferences

        // Positional arguments follow the same order as the calls above. Reordering either side
        // must keep them matched.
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
