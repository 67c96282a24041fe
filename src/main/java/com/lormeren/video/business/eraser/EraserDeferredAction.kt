/*
 * Runs one of three parameterless actions chosen by kind: 0 calls a boolean callback with true, 1
 * pops a magic replace screen's back stack, and any other value reads a save screen's
 * show_edit_more flag.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.magic.replace.MagicReplaceScreen
import com.lormeren.video.business.save.SaveScreen
import com.nordadex.androidx.core.extension.getBooleanOrNull

/** Parameterless actions of several screens, selected by [kind]. */
class EraserDeferredAction(val target: Any, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Boolean) -> Any?).invoke(true)
                Unit
            }
            1 -> {
                (target as MagicReplaceScreen).navController.popBackStack()
                // The pop result is discarded, so kinds 0 and 1 both return Unit.
                Unit
            }
            else -> {
                val bundle = (target as SaveScreen).requireArguments()
                // Missing argument means "show edit more".
                bundle.getBooleanOrNull("show_edit_more") ?: true
            }
        }
    }
}
