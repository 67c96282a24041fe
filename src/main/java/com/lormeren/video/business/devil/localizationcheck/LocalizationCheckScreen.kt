/*
 * Displays one entry of the state holder's localization checklist, chosen by the "index"
 * navigation argument. The companion object serves as the screen's route and declares "index" as
 * an int argument. The chosen composable is looked up on first use and drawn inside a full-size
 * box within the app scaffold.
 */
package com.lormeren.video.business.devil.localizationcheck

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.devil.DevilStateHolder
import com.lormeren.video.composable.AppScaffold
import com.nordadex.androidx.core.extension.getRequiredInt
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavTypeBase
import app.navigation.args.NavArgumentsBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

class LocalizationCheckScreen : BasicScreen() {

    /**
     * The companion itself is the destination, and ROUTE is an alias for it.
     */
    companion object : Route("localization_check") {
        val ROUTE = this
    }

    open class Route(path: String) : ScreenDestination<LocalizationCheckScreen>(path) {

        override fun NavArgumentsBuilder.configure() {
            addArgument("index", NavTypeBase.intType)
        }
    }

    private val stateHolder: DevilStateHolder by viewModel()

    /**
     * Resolved on first composition and then kept, so "index" must be present and point at an
     * existing checklist entry.
     */
    private val content: @Composable () -> Unit by lazy {
        stateHolder.localizationChecklist[requireArguments().getRequiredInt("index")].content
    }

    @OptIn(ExperimentalLayoutApi::class)
    override fun onCreateView(): @Composable () -> Unit {
        return {
            AppScaffold {
                // Marks the scaffold padding as consumed for the content without padding the box
                // itself.
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Unspecified, RectangleShape)
                    .consumeWindowInsets(it)
                ) {
                    content()
                }
            }
        }
    }
}
