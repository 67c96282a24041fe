/*
 * Resolves the application's Context from the Koin Scope and returns a new FeatureRepository built
 * on it, typed as Any.
 */
package com.lormeren.video

import android.content.Context

import com.lormeren.video.data.repository.FeatureRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf14 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // The cast throws if the object bound to Context is of another type.
        val context = scope.get(Context::class, null, null) as Context

        return FeatureRepository(
            context,
        )
    }
}
