package com.lormeren.video

import android.app.Application
import com.lormeren.video.data.datasource.preferences.agreementKey
import com.lormeren.video.data.datasource.preferences.appSettingsDataStore
import com.nordadex.androidx.data.preferences.observeBoolean
import kotlinx.coroutines.flow.first

/**
 * Yields true when agreementKey is unset. first() takes only the current value.
 */
internal suspend fun Application.shouldShowAgreementDialog(): Boolean =
    appSettingsDataStore.observeBoolean(agreementKey, true).first()
