/*
 * Builds a SettingsRepository from three dependencies resolved in the given Koin scope:
 * SettingsPreferences, MaterialPreferences and DuffleApi. The parameters holder is not used.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.datasource.preferences.SettingsPreferences
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.repository.SettingsRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a [SettingsRepository].
 */
class BvInitializerInitializeLambda142InlinedRepositoryOf4 : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): Any {
        // The lookups are positional and run left to right before the constructor does, so their
        // order must match SettingsRepository's parameters, and a failing lookup leaves nothing
        // built.
        val settingsRepository = SettingsRepository(
            scope.get(Reflection.getOrCreateKotlinClass(SettingsPreferences::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(MaterialPreferences::class.java), null, null), scope.get(Reflection.getOrCreateKotlinClass(DuffleApi::class.java), null, null)
        )
        return settingsRepository
    }
}
