/*
 * Wraps the Scope's default MaterialGatewayApi in a new WhackyPlayMaterialRepository and returns
 * it as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.repository.WhackyPlayMaterialRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf20 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Koin throws here if no MaterialGatewayApi is defined, and the cast throws if the type
        // does not match.
        val api = scope.get(MaterialGatewayApi::class, null, null) as MaterialGatewayApi

        return WhackyPlayMaterialRepository(
            api,
        )
    }
}
