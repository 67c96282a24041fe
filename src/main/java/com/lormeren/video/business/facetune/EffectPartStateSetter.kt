/*
 * Routes a chosen effect part into one of five Compose states, picked by facial area, so each area
 * keeps its own last selection.
 */
package com.lormeren.video.business.facetune

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.facetune.FacialArea.*

class EffectPartStateSetter(
    private val faceState: MutableState<FacialEffectPart?>,
    private val eyesState: MutableState<FacialEffectPart?>,
    private val noseState: MutableState<FacialEffectPart?>,
    private val browsState: MutableState<FacialEffectPart?>,
    private val lipsState: MutableState<FacialEffectPart?>
) : (FacialArea, FacialEffectPart?) -> Unit {
    override fun invoke(area: FacialArea, effectPart: FacialEffectPart?) {
        // A null part is ignored, so the area's earlier selection stays in place instead of being
        // cleared.
        if (effectPart != null) {
            when (area) {
                FACE -> faceState.value = effectPart
                EYES -> eyesState.value = effectPart
                NOSE -> noseState.value = effectPart
                EYE_BROWS -> browsState.value = effectPart
                LIPS -> lipsState.value = effectPart
            }
        }
    }
}
