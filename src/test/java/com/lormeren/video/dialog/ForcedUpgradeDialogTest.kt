package com.lormeren.video.dialog

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.ralmevel.ExternalLinkAction
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.allFragments
import com.lormeren.video.finishStartSteps
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ProductConfigService

/**
 * A product config that asks this version to upgrade makes home show the forced-upgrade dialog once the start steps are
 * done, with the config's title as it is; its button opens the config's store page.
 */
@RunWith(RobolectricTestRunner::class)
class ForcedUpgradeDialogTest {
    private lateinit var started: ProductConfigRepository

    @Test
    fun aForcedUpgradeShowsOnHomeAndItsButtonOpensTheStorePage() {
        startAppProcess()
        System.setProperty(ProductConfigService.UPGRADE_BELOW, "99") // this test's own call: every client version must upgrade
        val koin = GlobalContext.get()
        started = koin.get()
        // The sandbox's process fetched its config once, at its start: a new process's repository fetches it again.
        val restarted = ProductConfigRepository(koin.get(), koin.get(), koin.get(), koin.get(), koin.get())
        runBlocking { restarted.initialize() }
        restarted.forcedUpgradeStateFlow.value!!.title = "Save 50%25 now" // a literal percent sequence arrives as it is
        koin.declare(restarted)
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).homeScreenStateHolder.hasPopWindowShowed.value = true // no popup over home
        activity.finishStartSteps()
        fun dialog() = activity.allFragments().firstOrNull { it is ForcedUpgradeDialog }
        settleUntil { dialog() != null }
        assertEquals("Save 50%25 now", dialog()!!.requireArguments().getString("title"))
        ExternalLinkAction(dialog(), 2).invoke() // its button
        assertEquals("https://play.google.com/store/apps/details?id=com.lormeren.video",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
    }

    @After
    fun firstLaunchAgain() = runBlocking { // the stores outlive the test: later tests start from a first launch again
        System.clearProperty(ProductConfigService.UPGRADE_BELOW)
        GlobalContext.get().declare(started)
        setOnboarded(false)
        GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true)
    }
}
