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
        // With a range of 0..100 and the centre at 0.0f, progress fills from the start, so the
        // stored effect value is read on this scale.
        xSeekBar.setMaxProgress(100)
        xSeekBar.setMinProgress(0)
        xSeekBar.setCenterPointPercent(0.0f)
        val currentValue = state.getValue(effectPair.first)
        // This sets only the initial value. Later changes need a separate setProgress call.
        xSeekBar.setProgress(currentValue)
        xSeekBar.setEnableStroke(false)
        xSeekBar.setEnableThumbIndicator(true)
        xSeekBar.setMBackgroundColor(I0_2.h(backgroundColor))
        xSeekBar.setProgressColor(I0_2.h(progressColor))
        val thumbPart = XSeekThumbPart(xSeekBar)
        thumbPart.setThumbRadius(8.0f.dpf)
        thumbPart.getThumbIndicatorPaint().setColor(I0_2.h(progressColor))
        val parts = xSeekBar.getDrawParts()
        parts.add(thumbPart)
        // The listener shares trackingFlag and progressState with the caller, so updates here
        // reach the label.
        xSeekBar.addOnProgressChangeListener(
            SeekBarListener(trackingFlag, callback, progressState)
        )
        return xSeekBar
    }
}
