/*
 * Koin definition body that returns a new AdjustRepository made from the scope's default
 * BillingPreferences and SettingsRepository, in the same way as BvInitializerRepositoryOf130.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.SettingsRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf132 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        val prefs = scope.get(BillingPreferences::class, null, null) as BillingPreferences
        val settings = scope.get(SettingsRepository::class, null, null) as SettingsRepository

        // The constructor takes the preferences first and the settings repository second.
        return AdjustRepository(
            prefs,
            settings,
        )
    }
}
