/*
 * Sets an existing seek bar's progress to the value stored for effectPair.first.
 */
package com.lormeren.video.business.autoretouch

import com.nordadex.uikit.seek.XSeekBar

class SeekBarProgressBinder(
    private val state: RetouchEffectData,
    private val effectPair: Pair<RetouchEffect, Boolean>,
) : (XSeekBar) -> Unit {
    override fun invoke(seekBar: XSeekBar) {
        seekBar.setProgress(state.getValue(effectPair.first))
    }
}
