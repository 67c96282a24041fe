/*
 * Koin definition body with a single unqualified lookup and a single constructor call, returning
 * the result as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

/**
 * Each invoke builds a new RalmeVelProjectRepository from a RalmeVelProjectDatabase.
 */
class BvInitializerRepositoryOf122 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // A missing definition or an object of another type throws here, so no repository is built
        // in that case.
        val dao = scope.get(RalmeVelProjectDatabase::class, null, null) as RalmeVelProjectDatabase

        // The database instance goes into the constructor unchanged.
        return RalmeVelProjectRepository(
            dao,
        )
    }
}
