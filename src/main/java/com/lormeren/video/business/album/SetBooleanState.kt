/*
 * Writes the given value into a Boolean Compose state, so the state can be handed out as a setter
 * callback.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState

class SetBooleanState(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
