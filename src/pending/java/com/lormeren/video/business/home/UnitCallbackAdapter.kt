package com.lormeren.video.business.home

import androidx.compose.ui.text.v_2
import com.google.android.exoplayer2.ui.e

// Callback that does nothing but check the type of its argument.
internal class UnitCallbackAdapter(private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // kind 0 casts to e and any other kind casts to v_2; a mismatch throws ClassCastException.
        when (kind) {
            0 -> value as e
            else -> value as v_2
        }
    }
}
