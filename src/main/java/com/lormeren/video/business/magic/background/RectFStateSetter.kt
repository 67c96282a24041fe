/*
 * Stores each received RectF in state, so Compose readers of that state see the new value.
 */
package com.lormeren.video.business.magic.background

import android.graphics.RectF
import androidx.compose.runtime.MutableState

class RectFStateSetter(val state: MutableState<RectF>) : (RectF) -> Unit {
    override fun invoke(value: RectF) {
        state.value = value
    }
}
