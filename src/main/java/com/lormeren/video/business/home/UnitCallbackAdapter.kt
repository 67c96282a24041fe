package com.lormeren.video.business.home

import androidx.compose.ui.text.TextLayoutResult
import com.google.android.exoplayer2.ui.PlayerView

// Callback that does nothing but check the type of its argument.
internal class UnitCallbackAdapter(private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // kind 0 casts to PlayerView and any other kind casts to TextLayoutResult; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> value as PlayerView
            else -> value as TextLayoutResult
        }
    }
}
