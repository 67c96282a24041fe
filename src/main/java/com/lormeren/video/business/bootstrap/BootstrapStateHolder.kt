/*
 * Reads and writes the onboarding flag kept in the settings preferences DataStore. The check
 * returns true when that flag is set, and otherwise falls back to the repository's tip flow.
 */
package com.lormeren.video.business.bootstrap

import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.flow.first

class BootstrapStateHolder(
    private val settingsRepository: SettingsRepository
) : BasicStateHolder() {

    suspend fun setShouldShowOnboarding(show: Boolean) {
        settingsRepository.settingsPreferences.dataStore.saveBoolean(
            AppSettingsKeys.shouldShowOnboarding,
            show
        )
    }

    suspend fun shouldShowOnboarding(): Boolean {
        return when {
            settingsRepository.settingsPreferences.shouldShowOnboarding() -> {
                true
            }

            else -> {
                // Suspends until showTipFlow emits, and uses only that first value.
                settingsRepository.showTipFlow.first()
            }
        }
    }

}
