/*
 * Zero-argument function object whose kind picks one of two actions on an untyped target, so kind
 * 0 must come with a no-arg callback and other kinds with a SaveScreen, or the casts throw.
 */
package com.lormeren.video.business.magic.dialog

import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.save.SaveScreenFrom
import com.nordadex.androidx.core.extension.getStringOrNull

class DialogActionDispatcher(
    private val target: Any?,
    private val kind: Int
) : () -> Any? {
    // Kind 0 runs the wrapped callback; any other kind reads the save screen's origin.
    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            (target as () -> Unit).invoke()
            Unit
        }
        else -> {
            // A missing screen_from argument or a name matching no SaveScreenFrom constant yields
            // null, not an exception.
            val arguments = (target as SaveScreen).requireArguments()
            val screenFromName = arguments.getStringOrNull("screen_from")
            screenFromName?.let { name ->
                SaveScreenFrom::class.java.enumConstants?.firstOrNull { it.name == name }
            }
        }
    }
}
