/*
 * Navigation screen for the debug environment settings. It resolves DebugEnvStateHolder through
 * Koin and renders the DebugEnvScreen composable with the collected test-env flag and three
 * callbacks. The switch callback forwards to the state holder, one callback navigates up, and the
 * other resets the lifetime subscription.
 */
package com.lormeren.video.business.devil.debugenv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.lormeren.video.basic.BasicScreen
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugEnvScreen : BasicScreen() {
    /**
     * The companion itself serves as the destination for the path "debug_env", and key exposes it.
     */
    companion object DebugEnvScreenCompanion : DebugEnvKey("debug_env") {
        val key = this
    }

    open class DebugEnvKey(path: String) : ScreenDestination<DebugEnvScreen>(path)

    val stateHolder: DebugEnvStateHolder by viewModel()

    /**
     * collectAsState shows false until the holder emits; remember(this) keeps the same function
     * references across recompositions.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val apiSdkTestEnv = stateHolder.apiSdkTestEnv.collectAsState(false)
        DebugEnvScreen(
            apiSdkTestEnv.value,
            remember(this) { this::onApiSdkTestEnvChecked },
            remember(this) { this::onApiSdkTestEnvSwitchRemember },
            remember(this) { this::onApiSdkTestEnvSwitch }
        )
    }

    private fun onApiSdkTestEnvChecked(enabled: Boolean){
        stateHolder.setApiSdkTestEnv(enabled)
    }

    private fun onApiSdkTestEnvSwitchRemember(){
        navController.navigateUp()
    }

    private fun onApiSdkTestEnvSwitch() {
        stateHolder.resetLifetimeSubscription()
    }
}
