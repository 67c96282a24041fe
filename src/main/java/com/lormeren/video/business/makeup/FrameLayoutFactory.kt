/*
 * Builds a FrameLayout for an AndroidView and starts media kit setup on it in the screen's
 * lifecycle scope.
 */
package com.lormeren.video.business.makeup

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FrameLayoutFactory(private val screen: MakeupScreen) : (Context) -> FrameLayout {
	override fun invoke(context: Context): FrameLayout {
		val layout = FrameLayout(context)
		// A value of -1 is MATCH_PARENT for both width and height.
		layout.layoutParams = ViewGroup.LayoutParams(-1, -1)
		// initMediaKit runs in a coroutine, so it may finish after the layout has been returned.
		screen.lifecycleScope.launch(Dispatchers.Main) {
			screen.stateHolder.initMediaKit(screen, layout, "#F5F5FAFF")
		}
		return layout
	}
}
