package com.lormeren.video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.bootstrap.BootstrapStateHolder
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.onboarding.OnboardingScreen
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start as the manifest joins it: the startup initializers, then the launcher activity, whose
 * bootstrap screen opens onboarding on a first launch and home once onboarding and the agreement are done.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchOpensOnboarding() {
        startAppProcess()
        assertEquals(OnboardingScreen::class.java, launch())
    }

    @Test
    fun laterLaunchOpensHome() {
        startAppProcess()
        val settings = GlobalContext.get().get<SettingsRepository>()
        val bootstrap = BootstrapStateHolder(settings)
        fun answered(done: Boolean) = runBlocking {
            bootstrap.setShouldShowOnboarding(!done)
            settings.settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showAgreementDialogOnBootstrap, !done)
        }
        answered(true)
        try {
            assertEquals(HomeScreen::class.java, launch())
        } finally {
            answered(false) // the stores outlive the test: later tests start from a first launch again
        }
    }

    /** Starts the launcher activity and answers the class of the screen it shows. */
    private fun launch(): Class<*>? {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settleMainLooper()
        return shown(activity.supportFragmentManager.fragments)?.javaClass
    }

    private fun shown(fragments: List<Fragment>): Fragment? =
        fragments.lastOrNull { it.isVisible }?.let { shown(it.childFragmentManager.fragments) ?: it }
}
