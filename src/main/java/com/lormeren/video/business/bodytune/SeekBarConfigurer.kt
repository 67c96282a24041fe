/*
 * Sets the bar's range and center point by type, then its progress.
 */
package com.lormeren.video.business.bodytune

import com.nordadex.uikit.seek.XSeekBar

class SeekBarConfigurer(val bodyTuneType: BodyTuneEnum, val progress: Int) :
    Function1<XSeekBar, Unit> {

    override fun invoke(bar: XSeekBar) {
        bar.apply {
            // LegLength runs from 0 to 50 with its center at the left end. Every other type runs
            // from -100 to 100, centered in the middle.
            maxProgress = if (bodyTuneType == BodyTuneEnum.LegLength) 50 else 100
            minProgress = if (bodyTuneType == BodyTuneEnum.LegLength) 0 else -100
            centerPointPercent = if (bodyTuneType == BodyTuneEnum.LegLength) 0.0f else 0.5f
        }
        bar.setProgress(progress)
    }
}
