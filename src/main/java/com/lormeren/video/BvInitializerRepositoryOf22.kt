/*
 * Takes the unqualified MaterialGatewayApi from the Koin Scope and returns a new
 * HomeBannerRepository built on it, typed as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.repository.HomeBannerRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf22 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // The repository's only dependency; resolution errors end the call before construction.
        val api = scope.get(MaterialGatewayApi::class, null, null) as MaterialGatewayApi

        return HomeBannerRepository(
            api,
        )
    }
}
