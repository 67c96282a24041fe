/*
 * Supplies an Android view factory. Each call makes a new FrameLayout and returns it at once,
 * while a main-thread coroutine on the screen's lifecycle scope passes it and the bg_a colour to
 * the state holder.
 */
package com.lormeren.video.business.autoretouch

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.theme.AppColors

// Creates the full-size container and fills it asynchronously.
class AutoRetouchLayoutFactory(
    val screen: AutoRetouchScreen,
    val callback: AppColors
) : (Context) -> FrameLayout {
    override operator fun invoke(context: Context): FrameLayout {
        val layout = FrameLayout(context)
        // -1 is MATCH_PARENT for both width and height.
        layout.layoutParams = ViewGroup.LayoutParams(-1, -1)
        screen.lifecycleScope.launch(Dispatchers.Main) { screen.stateHolder.initMediaKit(screen, layout, callback.bg_a) }
        return layout
    }
}
