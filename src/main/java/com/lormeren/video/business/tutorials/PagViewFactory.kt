/*
 * Factory that builds a PAGView filling its parent and stores it in shared state, so other code
 * can reach the same view after creation.
 */
package com.lormeren.video.business.tutorials

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import org.libpag.PAGView

class PagViewFactory(private val viewState: MutableState<PAGView?>) : (Context) -> View {

    override fun invoke(context: Context): View {
        val player = PAGView(context)
        player.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Publishing the view here is what lets PagViewUpdater act on it; until this runs the
        // state stays null.
        viewState.value = player
        return player
    }

}
