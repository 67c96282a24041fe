/*
 * Creates a full-size frame layout from a context and, alongside, starts the screen's media kit
 * setup on it.
 */
package com.lormeren.video.business.facetune

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.theme.AppColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LayoutCreator(
    private val screen: FaceTuneScreen,
    private val host: AppColors
) : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        val layout = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Setup is launched rather than run inline, so invoke returns the layout without waiting;
        // the work runs on the main dispatcher within the screen's lifecycle scope, which cancels
        // it if that scope ends.
        screen.lifecycleScope.launch(Dispatchers.Main) { screen.initFaceTuneMediaKit(layout, host) }
        return layout
    }
}
