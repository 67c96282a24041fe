/*
 * Resolves a MaterialGatewayApi from the Koin Scope and returns a new WhackyPlayMaterialRepository
 * that wraps it, typed as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.repository.WhackyPlayMaterialRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf18 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // No qualifier is given, so this is the unqualified MaterialGatewayApi definition.
        val api = scope.get(MaterialGatewayApi::class, null, null) as MaterialGatewayApi

        return WhackyPlayMaterialRepository(
            api,
        )
    }
}
