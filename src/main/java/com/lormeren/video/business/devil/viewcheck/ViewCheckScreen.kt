/*
 * Shows one entry of the shared view checklist full-screen, chosen by an integer index passed as a
 * navigation argument. The route companion declares that argument, and the state holder is
 * resolved lazily on first use. The selected item's content is read lazily from the checklist and
 * drawn inside the app scaffold on a dark gray background.
 */
package com.lormeren.video.business.devil.viewcheck

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.devil.DevilStateHolder
import com.lormeren.video.composable.AppScaffold
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.core.extension.getRequiredInt
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class ViewCheckScreen : BasicScreen() {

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

    /**
     * An index outside the checklist throws on lookup; the content is looked up once, on first
     * access, and reused after that.
     */
    val selectedItem by lazy { stateHolder.viewChecklist[requireArguments().getRequiredInt("index")].content }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            AppScaffold { insets ->
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.DarkGray, RectangleShape)
                    .padding(insets)) {
                    selectedItem()
                }
            }
        }
    }

    /**
     * The companion is itself the route destination, so callers pass ViewCheckScreen.route to
     * navigate here.
     */
    companion object : ViewCheckRoute("view_check") {
        @JvmField
        val route = this
    }

    open class ViewCheckRoute(route: String) : ScreenDestination<ViewCheckScreen>(route) {

        // Declares the index of the check to show.
        override fun NavArgumentsBuilder.configure() {
            addArgument("index", NavTypeBase.intType)
        }
    }
}
