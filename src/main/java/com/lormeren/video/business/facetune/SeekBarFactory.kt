/*
 * Creates an XSeekBar for a Context with the stroke off, the thumb indicator on, and background
 * and progress colours from the constructor. It adds a thumb drawing part of radius 8 dp tinted
 * with the progress colour. A FaceTuneSeekBarListener reports changes through onProgressChanged
 * and selectedState.
 */
package com.lormeren.video.business.facetune

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lormeren.video.basic.ProgressInfo
import com.nordadex.uikit.dpf
import com.nordadex.uikit.seek.XSeekBar
import com.nordadex.uikit.seek.XSeekThumbPart

internal class SeekBarFactory(
    private val backgroundColor: Int,
    private val progressColor: Int,
    private val selectedState: MutableState<Float>,
    private val onProgressChanged: (ProgressInfo) -> Unit
) : (Context) -> XSeekBar {

    override fun invoke(context: Context): XSeekBar {
        return XSeekBar(context).apply {
            isEnableStroke = false
            isEnableThumbIndicator = true
            mBackgroundColor = backgroundColor
            // this@SeekBarFactory is needed because inside apply the bare name progressColor
            // resolves to the bar's own property.
            this.progressColor = this@SeekBarFactory.progressColor
            statePrintPart()
            addOnProgressChangeListener(
                FaceTuneSeekBarListener(onProgressChanged, selectedState)
            )
        }
    }

    /**
     * This runs inside apply, so the XSeekThumbPart is built against the bar being configured.
     */
    private fun XSeekBar.statePrintPart() {
        val seekThumbPart = XSeekThumbPart(this).apply {
            thumbRadius = 8f.dpf
            thumbIndicatorPaint.color = progressColor
        }
        drawParts.add(seekThumbPart)
    }
}
