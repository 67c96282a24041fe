package com.lormeren.video.business.bootstrap

import appcontext.AppContextHolder
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.datasource.preferences.SettingsPreferences
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.repository.SettingsRepository
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The bootstrap screen opens onboarding while it has not been finished or the agreement is still
 * pending, and the home screen otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class BootstrapStateHolderTest {

    @Test
    fun onboardingShowsUntilFinishedAndAgreed() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // AppInitializer does this at start-up; repositories read it when they are built.
        AppContextHolder.context = context
        val settings = SettingsRepository(SettingsPreferences(context), MaterialPreferences(context), DuffleApi())
        val holder = BootstrapStateHolder(settings)

        // A fresh install has neither flag stored.
        assertTrue(holder.shouldShowOnboarding())

        holder.setShouldShowOnboarding(false)
        // The agreement dialog is still due, so onboarding shows again.
        assertTrue(holder.shouldShowOnboarding())

        settings.settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showAgreementDialogOnBootstrap, false)
        assertFalse(holder.shouldShowOnboarding())
    }
}
