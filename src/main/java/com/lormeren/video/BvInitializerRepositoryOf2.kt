/*
 * Creates a SettingsRepository from two preference holders and a DuffleApi, all taken from the
 * Koin Scope with no qualifier and no parameters. The result is returned as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.datasource.preferences.SettingsPreferences
import com.lormeren.video.data.repository.SettingsRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf2 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // The three lookups run in order, and the first one that fails stops the call before
        // SettingsRepository is constructed.
        val settingsPreferences = scope.get(SettingsPreferences::class, null, null) as SettingsPreferences
        val materialPreferences = scope.get(MaterialPreferences::class, null, null) as MaterialPreferences
        val duffleApi = scope.get(DuffleApi::class, null, null) as DuffleApi

        // The argument order must match the constructor: settings preferences, then material
        // preferences, then the API.
        return SettingsRepository(
            settingsPreferences,
            materialPreferences,
            duffleApi,
        )
    }
}
