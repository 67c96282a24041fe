/*
 * Kind 0 casts target to BodyTunePage and returns its parent fragment's state holder. Any other
 * kind casts target to a Boolean state, sets it to false and returns Unit.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.editor.StateHolderProvider

class BodyTuneCallback(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // The parent fragment must implement StateHolderProvider; otherwise this cast throws
            // ClassCastException.
            val r = target as BodyTunePage
            (r.requireParentFragment() as StateHolderProvider).getStateHolder()
        }
        else -> {
            val r = target as MutableState<Boolean>
            r.value = false
            Unit
        }
    }
}
