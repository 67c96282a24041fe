/*
 * Compose screen that shows DevilSettings, filled with values collected from DevilStateHolder.
 * Each click is wired to a navigation or handler object created once for this screen instance.
 * Region changes go straight to the state holder, and the companion object registers the screen as
 * the "devil" destination.
 */
package com.lormeren.video.business.devil

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.utils.DevilRegion
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

class DevilScreen: BasicScreen() {

    /**
     * Obtained lazily through Koin, so the same holder survives recomposition and configuration
     * changes within this screen's scope.
     */
    val stateHolder: DevilStateHolder by viewModel()

    /**
     * collectAsState makes each flow change recompose the screen. Keying remember on the screen
     * keeps the action objects across recompositions. The back button pops the back stack
     * directly, while the demo item goes through DevilBackNavAction.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val serverGid: String? by stateHolder.getOverseaGid().collectAsState()
        val localGid: String? by stateHolder.getOverrideGid().collectAsState()
        val isForceSubscribed: Boolean by stateHolder.isForceSubscribed().collectAsState()
        val region: DevilRegion by stateHolder.region.collectAsState()
        val navLocalization = remember(this@DevilScreen) { DevilLocalizationNavAction(this@DevilScreen, 0) }
        val navViewChecklist = remember(this@DevilScreen) { DevilViewChecklistNavAction(this@DevilScreen) }
        val navMaterialEnv = remember(this@DevilScreen) { DevilMaterialEnvNavAction(this@DevilScreen) }
        val navDebugEnv = remember(this@DevilScreen) { DevilDebugEnvNavAction(this@DevilScreen) }
        val navBack = remember(this@DevilScreen) { DevilBackNavAction(this@DevilScreen) }
        val handleValue = remember(this@DevilScreen) { DevilValueHandler(this@DevilScreen, 0) }
        val navLanguage = remember(this@DevilScreen) { DevilLanguageNavAction(this@DevilScreen) }
        val onRegionChanged = remember(stateHolder) { stateHolder::setRegion }
        val handleDispatchAction = remember(this@DevilScreen) { DevilDispatchHandler(this@DevilScreen, 0) }
        DevilSettings(
            title = serverGid, subtitle = localGid,
            enabled = isForceSubscribed,
            region = region,
            onBackButtonClick = { navController.popBackStack() },
            onLocalizationChecklistItemClick = { navLocalization() },
            onViewChecklistItemClick = { navViewChecklist() },
            onMaterialEnvItemClick = { navMaterialEnv() },
            onDebugEnvItemClick = { navDebugEnv() },
            onDemoItemClick = { navBack() },
            onForceSubscribedStatusChanged = { handleValue(it) },
            onLanguageClick = { navLanguage() },
            onRegionSelected = onRegionChanged,
            onOverrideGidSave = { handleDispatchAction(it) }
        )

    }

    /**
     * Open so that the companion object can extend it and act as the route itself.
     */
    open class Route(name: String): ScreenDestination<DevilScreen>(name)

    companion object : Route("devil") {
        /**
         * Exposes the companion as a static field for Java callers.
         */
        @JvmField
        val route = this
    }
}
