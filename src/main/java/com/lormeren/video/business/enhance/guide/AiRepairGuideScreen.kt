/*
 * A navigation screen that logs an exposure event on first creation, keeps the status and
 * navigation bars black while resumed, and shows AiRepairGuideComposable inside
 * AppTheme.applyTheme. Its companion object doubles as the route and declares one string argument,
 * dayu_from.
 */
package com.lormeren.video.business.enhance.guide

import analytics.getAnalytics
import android.graphics.Color
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicScreen
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme.AppTheme

class AiRepairGuideScreen : BasicScreen() {

    companion object : AiRepairGuideRoute("ai_repair_guide") {
        val ROUTE = this
    }

    @JvmField
    val stateHolder = viewModel<EnhanceGuideStateHolder>()

    /**
     * Computed by AiRepairGuideArgSupplier on first access only, not when the screen is built.
     */
    val lazyTarget = lazy(AiRepairGuideArgSupplier(this, 0))

    open class AiRepairGuideRoute(path: String) : ScreenDestination<AiRepairGuideScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument("dayu_from", NavTypeBase.stringType, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh creation, so the event is not logged again when the screen
        // is recreated from saved state.
        if (savedInstanceState == null) {
            AppContextHolder.getAnalytics().logEvent("airepair_homepage_exp") { AiRepairGuideEventMapper(0)(this) }
        }
        // Runs again on every resume, so the bar colours are restored if they were changed while
        // the screen was paused.
        repeatOnResumed {
            setStatusBarColorInt(Color.BLACK, false)
            setNavigationBarColorInt(Color.BLACK, false)
        }
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            AppTheme.applyTheme(true) {
                AiRepairGuideComposable(this@AiRepairGuideScreen).invoke(currentComposer, 0)
            }
        }
    }

}
