/*
 * Resolves CutoutPreferences, imported under the alias DataStoreHolderI, from the Koin Scope and
 * returns a new CutoutImageRepository wrapping it, typed as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.CutoutPreferences as DataStoreHolderI
import com.lormeren.video.data.repository.CutoutImageRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf30 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // The alias changes only the local name; the lookup uses the CutoutPreferences class with
        // no qualifier or parameters.
        val dataStore = scope.get(DataStoreHolderI::class, null, null) as DataStoreHolderI

        return CutoutImageRepository(
            dataStore,
        )
    }
}
