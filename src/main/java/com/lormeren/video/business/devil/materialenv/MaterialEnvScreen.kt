/*
 * Hosts the material environment settings screen. It lazily resolves a MaterialEnvStateHolder,
 * collects its duffleConfig flow and renders EnvSettingsPanel from the current value. Each panel
 * callback forwards to one state-holder method. The toggles and code field only change the
 * in-memory config, while apply and reset persist it. Back simply navigates up.
 */
package com.lormeren.video.business.devil.materialenv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.lormeren.video.basic.BasicScreen
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import logging.LoggerProvider
import org.koin.androidx.viewmodel.resolveViewModel

class MaterialEnvScreen : BasicScreen() {

    open class ScreenKey(path: String) : ScreenDestination<MaterialEnvScreen>(path)

    /**
     * The companion object is itself the destination for path material_env, and KEY exposes it
     * under a name.
     */
    companion object : ScreenKey("material_env") {
        val KEY = this
    }

    // Resolved through Koin against this screen's own ViewModelStore and default creation extras.
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    val stateHolder: MaterialEnvStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        // With LazyThreadSafetyMode.NONE the first access must happen on one thread. Here that is
        // during composition, so one holder is created per screen instance.
        resolveViewModel(
            MaterialEnvStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            com.google.firebase.crashlytics.internal.common.g_2.b(this),
            null
        )
    }

    /**
     * Returns a lambda instead of drawing directly, so the state holder is first resolved when the
     * lambda is composed.
     */
    override fun onCreateView(): @Composable () -> Unit {
        return {
            // Each new config emitted by the holder recomposes the panel with that value.
            val duffleConfig by stateHolder.duffleConfig.collectAsState()
            val logger = LoggerProvider.get()
            logger.debug("zsy1") {
                "duffleConfig = ${duffleConfig}"
            }

            EnvSettingsPanel(
                duffleConfig = duffleConfig,
                onEnvChange = { stateHolder.enableDebugEnv(it) },
                onPlatformChange = { stateHolder.changePlatform(it) },
                onPreEnvChange = { stateHolder.enablePreEnv(it) },
                onPreCodeChange = { stateHolder.changePreEnvCode(it) },
                onReset = { stateHolder.resetDefaultDuffleConfig() },
                onApply = { stateHolder.applyDuffleConfig() },
                onBackButtonClick = {
                    navController.navigateUp()
                }
            )
        }
    }
}
