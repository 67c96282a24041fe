package com.lormeren.video.business.eraser

import com.lormeren.video.business.editor.StateHolderProvider as EditStudioStateHolderOwner
import com.lormeren.video.business.editor.tab.makeup.MakeupPage

/** Runs a wrapped action or reads the edit studio state holder of the parent fragment, selected by [kind]. */
class EraserEditStateProvider(val target: Any, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            // Kinds 0 and 1 behave identically: they run the wrapped action and discard its
            // result.
            0 -> {
                (target as () -> Any?).invoke()
                Unit
            }
            1 -> {
                (target as () -> Any?).invoke()
                Unit
            }
            else -> {
                // Throws unless the page has a parent fragment; the cast fails unless that parent
                // owns an edit studio state holder.
                val fragment = (target as MakeupPage).requireParentFragment()
                (fragment as EditStudioStateHolderOwner).stateHolder
            }
        }
    }
}
