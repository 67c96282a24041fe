/*
 * Connects the checklist screen to DevilStateHolder, which it gets from Koin, and supplies the
 * state holder's version and checklist to Content. A back tap runs ChecklistBackOrLogAction for
 * this screen with argument 0. An item tap opens LocalizationCheckScreen with a launcher that
 * carries the item's position in the checklist.
 */
package com.lormeren.video.business.devil.localizationchecklist

import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.devil.DevilStateHolder
import com.lormeren.video.business.devil.localizationcheck.LocalizationCheckLauncher
import com.lormeren.video.business.devil.localizationcheck.LocalizationCheckScreen
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

class LocalizationChecklistScreen : BasicScreen() {

    private val stateHolder: DevilStateHolder by viewModel()

    /**
     * The position comes from indexOf on the same list that was given to Content, so it is the
     * index of the first item equal to the tapped one. If two items are equal, both open the first
     * one's index.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val checklist = stateHolder.localizationChecklist
        Content(
                version = stateHolder.version,
                checklist = checklist,
                onBackButtonClick = { ChecklistBackOrLogAction(this@LocalizationChecklistScreen, 0).invoke() },
                onCheckItemClick = {
                    navController.openScreenWithCallback(
                            LocalizationCheckScreen.ROUTE,
                            LocalizationCheckLauncher(checklist.indexOf(it))
                    )
                }
        )
    }

    /**
     * Open so the companion object below can extend it and act as this screen's destination.
     */
    open class LocalizationChecklistRoute(path: String) : ScreenDestination<LocalizationChecklistScreen>(path)

    /**
     * The companion object itself is the destination for the "localization_checklist" path. The
     * route field exposes it to Java as a static field.
     */
    companion object : LocalizationChecklistRoute("localization_checklist") {
        @JvmField val route = this
    }
}
