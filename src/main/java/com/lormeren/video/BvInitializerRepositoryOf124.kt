package com.lormeren.video

import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

/**
 * Builds a fresh RalmeVelProjectRepository per call from the database obtained below.
 */
class BvInitializerRepositoryOf124 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Throws when the result is null or not a RalmeVelProjectDatabase, before any repository
        // exists.
        val dao = scope.get(RalmeVelProjectDatabase::class, null, null) as RalmeVelProjectDatabase

        return RalmeVelProjectRepository(
            dao,
        )
    }
}
