/*
 * Builds and configures the XSeekBar for one retouch effect. The bar runs from 0 to 100 and starts
 * at the value stored for effectPair.first. It gets an 8 dp thumb, drawn as an extra draw part
 * whose indicator uses the progress colour. Its listener receives the given trackingFlag, callback
 * and progressState, so progress changes from the bar flow into them.
 */
package com.lormeren.video.business.autoretouch

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.I0_2

import com.lormeren.video.basic.ProgressInfo
import com.nordadex.uikit.dpf
import com.nordadex.uikit.seek.XSeekBar
import com.nordadex.uikit.seek.XSeekThumbPart

import kotlin.jvm.internal.Ref

class SeekBarFactory(
    private val state: RetouchEffectData,
    private val effectPair: Pair<RetouchEffect, Boolean>,
    private val backgroundColor: Long,
    private val progressColor: Long,
    private val trackingFlag: Ref.ObjectRef<Boolean?>,
    private val callback: ((ProgressInfo) -> Unit)?,
    private val progressState: MutableState<Float>,
) : (Context) -> XSeekBar {
    override fun invoke(context: Context): XSeekBar {
        val xSeekBar = XSeekBar(context)
        xSeekBar.maxProgress = 100
        xSeekBar.minProgress = 0
        xSeekBar.centerPointPercent = 0.0f
        val currentValue = state.getValue(effectPair.first)
        // The progress is set before the listener is attached below, so this initial value is not
        // reported to the callback.
        xSeekBar.setProgress(currentValue)
        xSeekBar.isEnableStroke = false
        xSeekBar.isEnableThumbIndicator = true
        xSeekBar.mBackgroundColor = I0_2.h(backgroundColor)
        xSeekBar.progressColor = I0_2.h(progressColor)
        val thumbPart = XSeekThumbPart(xSeekBar)
        thumbPart.thumbRadius = 8.0f.dpf
        thumbPart.thumbIndicatorPaint.color = I0_2.h(progressColor)
        val parts = xSeekBar.drawParts
        parts.add(thumbPart)
        xSeekBar.addOnProgressChangeListener(
            SeekBarListener(trackingFlag, callback, progressState)
        )
        return xSeekBar
    }
}
