/*
 * Lists the shared view checks together with the state holder's version and opens the single-check
 * screen for a tapped item. Each composition reads the checklist and version from the lazily
 * resolved state holder and hands a switch action to the checklist UI. On selection it navigates
 * with the item's position as the index argument.
 */
package com.lormeren.video.business.devil.viewchecklist

import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.devil.DevilStateHolder
import com.lormeren.video.business.devil.viewcheck.ViewCheckScreen
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class ViewChecklistScreen : BasicScreen() {

    // Resolved through Koin with this screen as the view model store owner.
    @OptIn(KoinInternalApi::class)
    val stateHolder: DevilStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            DevilStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            null
        )
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            val viewChecklist = stateHolder.viewChecklist
            val version = stateHolder.version
            // The switch callback creates a new ViewChecklistSwitchAction with mode 0 on every
            // call and runs it at once.
            ChecklistScreen(version, viewChecklist, { ViewChecklistSwitchAction(this@ViewChecklistScreen, 0).invoke() }) { item ->
                val controller = navController
                // indexOf returns the first equal item, so when entries are duplicated the
                // position of the first match is sent.
                val index = viewChecklist.indexOf(item)
                controller.openScreenWithCallback(ViewCheckScreen.route) {
                    it.state { params.put("index", index.toString()) }
                }
            }
        }
    }

    companion object : ViewChecklistRoute("view_checklist") {
        @JvmField
        val route = this
    }

    open class ViewChecklistRoute(route: String) : ScreenDestination<ViewChecklistScreen>(route)
}
