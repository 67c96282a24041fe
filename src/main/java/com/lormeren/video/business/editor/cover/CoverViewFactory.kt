/*
 * Dispatches on type. Type 0 turns a Context into a FragmentContainerView with id
 * R.id.cover_layout, so fragments can be attached to it by that id. Other types only check the
 * argument by cast and return Unit.
 */
package com.lormeren.video.business.editor.cover

import android.content.Context
import androidx.fragment.app.FragmentContainerView
import com.lormeren.video.R
import com.lormeren.video.composable.SelectedState
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class CoverViewFactory(val type: Int) : Function1<Any?, Any> {
    override fun invoke(p: Any?): Any {
        return when (type) {
            0 -> {
                val context = p as Context
                FragmentContainerView(context).apply {
                    id = R.id.cover_layout
                }
            }
            1 -> {
                // The cast is the only effect here; an argument that is not a SelectedState throws
                // ClassCastException, and the same holds for ScreenConfig below.
                p as SelectedState
                Unit
            }
            else -> {
                p as ScreenConfig
                Unit
            }
        }
    }
}
