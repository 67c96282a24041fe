/*
 * Decides at startup whether to open onboarding or home. On creation it starts a coroutine that
 * asks the state holder whether onboarding should show. If it should, the onboarding route is
 * opened with an action bound to the same navController; otherwise the home screen is registered.
 */
package com.lormeren.video.business.bootstrap

import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.home.registerHomeScreen
import com.lormeren.video.business.onboarding.OnboardingNavigationAction
import com.lormeren.video.business.onboarding.OnboardingScreen
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BootstrapScreen : BasicScreen() {

    /**
     * The companion object is the destination key with path "bootstrap", and key exposes that same
     * object.
     */
    companion object : Key("bootstrap") {
        private const val TAG = "BootstrapScreen"
        val key = this
    }

    val stateHolder: BootstrapStateHolder by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The coroutine is tied to the screen's lifecycle, so navigation is skipped if the screen
        // is destroyed before the suspending check returns.
        lifecycleScope.launch {
            val shouldShowOnboardingScreen = stateHolder.shouldShowOnboarding()
            Log.d(TAG, "showOnboardingScreen $shouldShowOnboardingScreen")
            if (shouldShowOnboardingScreen) {
                navController.openScreenWithCallback(
                    OnboardingScreen.ROUTE,
                    OnboardingNavigationAction(navController)
                )
            } else {
                navController.registerHomeScreen()
            }
        }
    }

    /**
     * The UI is a lambda that invokes a shared composable with the current composer and a zero
     * argument.
     */
    override fun onCreateView(): @Composable () -> Unit = { BootstrapComposables.ContentLambda.invoke(currentComposer, 0) }

    open class Key(path: String) : ScreenDestination<BootstrapScreen>(path)

}
