/*
 * Builds a new ImageRemoveBgRepository from the Scope's default Context and RemoveBgApiConfig,
 * returned as Any for the caller to cast.
 */
package com.lormeren.video

import android.content.Context

import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import com.lormeren.video.data.repository.ImageRemoveBgRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf26 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // Context is resolved before the config, so a missing Context fails first.
        val context = scope.get(Context::class, null, null) as Context
        val config = scope.get(RemoveBgApiConfig::class, null, null) as RemoveBgApiConfig

        // The constructor receives the context first and the config second.
        return ImageRemoveBgRepository(
            context,
            config,
        )
    }
}
