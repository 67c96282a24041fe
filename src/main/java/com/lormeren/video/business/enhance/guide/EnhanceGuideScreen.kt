/*
 * A navigation screen whose companion object is its route and has no arguments. On first creation
 * it logs an exposure event, while resumed it keeps the status bar black, and its view is
 * EnhanceGuideContent inside AppTheme.applyTheme. It gets EnhanceGuideStateHolder as its view
 * model.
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
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme.AppTheme

class EnhanceGuideScreen : BasicScreen() {

    companion object : EnhanceGuideRoute("enhance_guide") {
        val ROUTE = this
    }

    @JvmField
    val stateHolder = viewModel<EnhanceGuideStateHolder>()

    open class EnhanceGuideRoute(path: String) : ScreenDestination<EnhanceGuideScreen>(path)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when restoring from saved state, so recreation does not log a second exposure.
        if (savedInstanceState == null) {
            AppContextHolder.getAnalytics().logEvent("enhance_homepage_exp", EnhanceGuideLogEventLambda())
        }
        // Only the status bar is recoloured here; the AI repair guide screen also sets the
        // navigation bar.
        repeatOnResumed {
            setStatusBarColorInt(Color.BLACK, false)
        }
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            AppTheme.applyTheme(true) {
                EnhanceGuideContent(this@EnhanceGuideScreen).invoke(currentComposer, 0)
            }
        }
    }

}
