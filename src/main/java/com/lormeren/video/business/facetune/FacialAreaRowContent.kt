/*
 * Fills a lazy list with one FacialAreaTab per area, in list order, each given the current
 * selection and the selection callback.
 */
package com.lormeren.video.business.facetune

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

class FacialAreaRowContent(
    private val areas: List<FacialArea>,
    private val selectedArea: FacialArea,
    private val onSelect: (FacialArea) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) = lazyListScope.run {
        items(areas) { area ->
            FacialAreaTab(area, selectedArea, onSelect)
        }
    }
}
