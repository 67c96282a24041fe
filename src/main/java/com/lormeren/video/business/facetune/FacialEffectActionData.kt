package com.lormeren.video.business.facetune

/**
 * An effect applied to a part of a facial area.
 */
data class FacialEffectActionData(
    val area: FacialArea,
    val part: FacialEffectPart,
    val effectData: FacialEffectData
)
