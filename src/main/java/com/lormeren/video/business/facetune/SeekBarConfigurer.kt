/*
 * Applies the selected area's active part to an XSeekBar. The area chooses one of the five held
 * parts, then that part's range sets the bar's maximum, minimum and centre point before the stored
 * progress is set.
 */
package com.lormeren.video.business.facetune

import com.nordadex.uikit.seek.XSeekBar

internal class SeekBarConfigurer(
    private val selectedArea: FacialArea,
    private val facePart: FacialEffectPart,
    private val eyesPart: FacialEffectPart,
    private val nosePart: FacialEffectPart,
    private val browsPart: FacialEffectPart,
    private val lipsPart: FacialEffectPart,
    private val progress: Int
) : (XSeekBar) -> Unit {

    override fun invoke(seekBar: XSeekBar) {
        val activePart = when (selectedArea) {
            FacialArea.FACE -> facePart
            FacialArea.EYES -> eyesPart
            FacialArea.NOSE -> nosePart
            FacialArea.EYE_BROWS -> browsPart
            FacialArea.LIPS -> lipsPart
        }

        with(seekBar) {
            maxProgress = activePart.maxEffect
            minProgress = activePart.minEffect
            // For example, -100..100 gives a centre of 0.5, and 0..100 gives 0.
            centerPointPercent = (
                if (activePart.minEffect < 0) 0.5f else 0f
            )
            // Progress is set after the range.
            setProgress(progress.toInt())
        }
    }
}
