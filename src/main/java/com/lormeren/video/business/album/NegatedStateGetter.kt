/*
 * Returns the opposite of a Boolean state, reading the state again on every call.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState

class NegatedStateGetter(private val state: MutableState<Boolean>) : () -> Boolean {
    override fun invoke(): Boolean = !state.value
}
