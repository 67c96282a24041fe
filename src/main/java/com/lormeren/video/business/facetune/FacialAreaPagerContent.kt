/*
 * Renders one pager page for a facial area. The page index picks an area from the list, the area
 * picks which of the five held parts is active, and both go to FacialAreaPage with the selection
 * callback.
 */
package com.lormeren.video.business.facetune

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

class FacialAreaPagerContent(
    private val areas: List<FacialArea>,
    private val facePart: FacialEffectPart,
    private val eyesPart: FacialEffectPart,
    private val nosePart: FacialEffectPart,
    private val browsPart: FacialEffectPart,
    private val lipsPart: FacialEffectPart,
    private val onPartSelected: (FacialArea, FacialEffectPart) -> Unit
) {
    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // page must be a valid index into areas, or this throws; the exhaustive when needs no else
        // branch.
        val area = areas[page]
        val activePart = when (area) {
            FacialArea.FACE -> facePart
            FacialArea.EYES -> eyesPart
            FacialArea.NOSE -> nosePart
            FacialArea.EYE_BROWS -> browsPart
            FacialArea.LIPS -> lipsPart
        }
        FacialAreaPage(area, activePart, onPartSelected)
    }
}
