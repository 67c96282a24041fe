/*
 * Koin definition body returning a new HomeBannerRepository whose single dependency, a
 * MaterialGatewayApi, is resolved from the Scope without qualifier.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.repository.HomeBannerRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf24 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Casting confirms the type; a mismatch raises ClassCastException.
        val api = scope.get(MaterialGatewayApi::class, null, null) as MaterialGatewayApi

        return HomeBannerRepository(
            api,
        )
    }
}
