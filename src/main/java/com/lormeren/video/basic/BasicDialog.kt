/*
 * Hosts Compose content inside a dialog fragment: subclasses supply a composable through the
 * no-argument onCreateView, and the final framework onCreateView wraps it in a ComposeView placed
 * in a FrameLayout. The content is themed by combining the system dark-mode flag with the color
 * theme flow from the Koin-provided BvStateHolder, and the hosting activity is exposed to it
 * through a composition local.
 */
package com.lormeren.video.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.lormeren.video.BvStateHolder
import com.lormeren.video.style.ColorTheme
import app.nav.fragment.BaseNavDialogFragment
import locals.primaryLocal
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme.ThemeDefaults

abstract class BasicDialog : BaseNavDialogFragment() {

    val stateHolder: BvStateHolder by viewModel()

    /**
     * Subclasses return the composable to display; it is fetched once per view creation, before
     * setContent.
     */
    abstract fun onCreateView(): @Composable () -> Unit

    /**
     * Final so subclasses cannot skip the Compose wrapping and theme setup.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = FrameLayout(inflater.context)
        val content = onCreateView()
        val composeView = ComposeView(inflater.context).apply {
            setContent {
                val darkTheme = isSystemInDarkTheme()
                // ColorTheme.DEFAULT is used until the flow emits its first theme.
                val extraColors = stateHolder.colorTheme.collectAsState(ColorTheme.DEFAULT)
                // The derived value is re-evaluated when the collected theme state changes.
                val isDark by remember {
                    derivedStateOf {
                        DarkThemeSupplier(extraColors, darkTheme).invoke() as Boolean
                    }
                }
                // requireActivity throws if the fragment has no activity at composition time.
                CompositionLocalProvider(
                    ThemeDefaults.localExtraColors provides isDark,
                    primaryLocal provides requireActivity()
                ) {
                    content()
                }
            }
        }
        view.addView(composeView)
        return view
    }

}
