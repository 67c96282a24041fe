/*
 * Acts as a two-mode callback chosen by type. Mode 0 wraps the given Context in a FrameLayout that
 * fills its parent and hands it to an optional view callback. Every other mode closes the eraser's
 * unsaved-edit prompt and leaves the screen when the user chooses not to keep editing.
 */
package com.lormeren.video.business.editor.cover

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lormeren.video.business.eraser.EraserScreen

// type 0 builds a full-size container view, any other type handles the eraser's unsaved-edit dialog result.
class ContainerOrEraserCallback(val target: Any?, val type: Int) : Function1<Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any {
        when (type) {
            0 -> {
                val onViewCreated = target as Function1<View, Any?>?
                val context = p as Context
                val view: View = FrameLayout(context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The callback runs before the view is returned, so it can configure the view
                // while it is still detached.
                onViewCreated?.invoke(view)
                return view
            }
            else -> {
                val screen = target as EraserScreen
                val keepEditing = p as Boolean
                // The prompt is hidden before any navigation, so it ends up hidden whichever
                // choice was made.
                screen.stateHolder.isUnsavedEditShowing.value = false
                // A false result means the edit is discarded: popBackStack leaves the eraser
                // screen, while true keeps it open.
                if (!keepEditing) {
                    screen.navController.popBackStack()
                }
                return Unit
            }
        }
    }
}
