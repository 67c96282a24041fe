/*
 * Applies a range and a progress value to an XSeekBar. Max and min come from the range, the centre
 * point is 0 percent, and progress is set last.
 */
package com.lormeren.video.business.makeup

import android.util.Range
import com.nordadex.uikit.seek.XSeekBar

class SeekBarConfigurer(
    private val progressRange: Range<Int>,
    private val progress: Int,
	) : (XSeekBar) -> Unit {
	override fun invoke(seekBar: XSeekBar) {
		seekBar.maxProgress = progressRange.upper
		seekBar.minProgress = progressRange.lower
		seekBar.centerPointPercent = 0F
		seekBar.setProgress(progress)
	}
}
