/*
 * Reads app settings from the settings DataStore: paywall frequency data, the onboarding flag and
 * the colour theme. The paywall and onboarding getters are one-shot suspend reads, while the theme
 * is a Flow mapped from every emission of the store's data.
 */
package com.lormeren.video.data.datasource.preferences

import android.content.Context
import base.BaseApi
import com.lormeren.video.style.ColorTheme
import com.nordadex.androidx.data.preferences.optionValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingsPreferences(context: Context) : BaseApi() {

    val dataStore = AppSettingsKeys.settingsStore.getValue(context, AppSettingsKeys.preferencesDelegates[0])

    /**
     * Returns 0 while nothing is stored, and the paywall count below does the same.
     */
    suspend fun getPaywallLastShownDay(): Long {
        return dataStore.optionValue(AppSettingsKeys.paywallLastShownDay) ?: 0L
    }

    suspend fun getPaywallShownCount(): Int {
        return dataStore.optionValue(AppSettingsKeys.paywallShownCount) ?: 0
    }

    /** The launch paywall's last shown day and count, as its frequency check reads them. */
    suspend fun launchPaywallLastDay(): Long = getPaywallLastShownDay()

    suspend fun launchPaywallCount(): Int = getPaywallShownCount()

    suspend fun shouldShowOnboarding(): Boolean {
        // Defaults to true, so a store that has never written this key reports true.
        return dataStore.optionValue(AppSettingsKeys.shouldShowOnboarding) ?: true
    }

    /**
     * The stored colour theme; ColorTheme.DEFAULT while none is stored.
     */
    fun getColorThemeFlow(): Flow<ColorTheme> =
        ColorThemeFlow(dataStore.data.map { it[AppSettingsKeys.colorMode] ?: ColorTheme.DEFAULT.rawValue })
}
