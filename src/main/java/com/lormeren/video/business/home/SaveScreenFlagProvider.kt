/*
 * Acts as a zero-argument callback with two behaviors chosen by kind. Kind 0 runs the wrapped
 * action and returns Unit. Any other kind reads the pending album save flag from the SaveScreen
 * arguments.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.save.SaveScreen
import com.nordadex.androidx.core.extension.getBooleanOrNull

class SaveScreenFlagProvider(
    val kind: Int,
    val target: Any
) : Function0<Any> {

    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                // Run the wrapped action
                val function0 = this.target as Function0<Unit>
                function0.invoke()
                return Unit
            }
            else -> {
                // Read the pending album save flag from the arguments, default to false
                val saveScreen = this.target as SaveScreen
                val routeAttr = saveScreen.requireArguments()
                val boolValue = routeAttr.getBooleanOrNull("pending_album_save")
                // A null result becomes false, so this branch returns a Boolean and never null.
                return boolValue ?: false
            }
        }
    }
}
