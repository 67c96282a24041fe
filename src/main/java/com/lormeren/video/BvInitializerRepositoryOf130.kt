/*
 * Builds a new AdjustRepository from BillingPreferences and a SettingsRepository, both resolved
 * from the Koin Scope without qualifier or parameters.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.SettingsRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf130 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        val prefs = scope.get(BillingPreferences::class, null, null) as BillingPreferences
        // Billing preferences are resolved first, and a failure in either lookup ends the call
        // before AdjustRepository exists.
        val settings = scope.get(SettingsRepository::class, null, null) as SettingsRepository

        return AdjustRepository(
            prefs,
            settings,
        )
    }
}
