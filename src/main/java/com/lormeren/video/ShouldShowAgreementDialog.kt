package com.lormeren.video

import android.app.Application
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.datasource.preferences.SettingsPreferences
import com.nordadex.androidx.data.preferences.observeBoolean
import kotlinx.coroutines.flow.first

/**
 * Yields true when the agreement key is unset. first() takes only the current value.
 */
internal suspend fun Application.shouldShowAgreementDialog(): Boolean =
    SettingsPreferences(this).dataStore.observeBoolean(AppSettingsKeys.showAgreementDialogOnBootstrap, true).first()
