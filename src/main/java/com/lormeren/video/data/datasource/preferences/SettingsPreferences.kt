package com.lormeren.video.data.datasource.preferences

import android.content.Context
import base.BaseApi
import com.nordadex.androidx.data.preferences.optionValue

class SettingsPreferences(context: Context) : BaseApi() {

    private val dataStore = AppSettingsKeys.settingsStore.getValue(context, AppSettingsKeys.preferencesDelegates[0])

    /**
     * Unset paywall keys read as 0, the same as never shown.
     */
    suspend fun getPaywallLastShownDay(): Long {
        return dataStore.optionValue(AppSettingsKeys.paywallLastShownDay) ?: 0L
    }

    suspend fun getPaywallShownCount(): Int {
        return dataStore.optionValue(AppSettingsKeys.paywallShownCount) ?: 0
    }

    /**
     * An unset key reads true, so onboarding shows until false is stored.
     */
    suspend fun shouldShowOnboarding(): Boolean {
        return dataStore.optionValue(AppSettingsKeys.shouldShowOnboarding) ?: true
    }
}
