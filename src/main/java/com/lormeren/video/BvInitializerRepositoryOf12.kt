/*
 * Koin-style definition body of arity two that resolves a Context, a MediaProvider and
 * FlagPreferences from the Scope and returns a new AlbumRepository, typed as Any so the caller has
 * to cast it.
 */
package com.lormeren.video

import android.content.Context

import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.repository.AlbumRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaProvider

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf12 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // A null qualifier takes the default definition for each type; a missing definition makes
        // Koin throw before the cast runs.
        val context = scope.get(Context::class, null, null) as Context
        val mediaProvider = scope.get(MediaProvider::class, null, null) as MediaProvider
        val flagPreferences = scope.get(FlagPreferences::class, null, null) as FlagPreferences

        return AlbumRepository(context, mediaProvider, flagPreferences)
    }
}
