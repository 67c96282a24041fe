/*
 * Creates an XSeekBar with no stroke, the given background and progress colours, and an 8 dp thumb
 * whose indicator uses the progress colour. It also adds a ProgressListener2 built from
 * progressState and the optional onProgressChange.
 */
package com.lormeren.video.business.makeup

import android.content.Context
import androidx.compose.runtime.MutableState
import com.nordadex.uikit.dpf
import com.nordadex.uikit.seek.XSeekBar
import com.nordadex.uikit.seek.XSeekThumbPart

class SeekBarFactory(
    private val backgroundColor: Int,
    private val progressColor: Int,
    private val progressState: MutableState<Float>,
    private val onProgressChange: ((Int) -> Unit)?,
	) : (Context) -> XSeekBar {
	override fun invoke(context: Context): XSeekBar {
		val seekBar = XSeekBar(context)
		seekBar.isEnableStroke = false
		seekBar.isEnableThumbIndicator = true
		seekBar.mBackgroundColor = backgroundColor
		seekBar.progressColor = progressColor
		val part = XSeekThumbPart(seekBar)
		part.thumbRadius = 8f.dpf
		part.thumbIndicatorPaint.color = progressColor
		seekBar.drawParts.add(part)
		seekBar.addOnProgressChangeListener(ProgressListener2(progressState, onProgressChange))
		return seekBar
	}
}
