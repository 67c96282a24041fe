/*
 * Supplies the items of a lazy row of effect parts as a function over LazyListScope, so an
 * instance can be passed wherever row content is expected. Each item draws one part, highlighted
 * when it equals effectPart, and reports clicks together with the builder's area.
 */
package com.lormeren.video.business.editor.tab.facial

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.lormeren.video.composable.FunctionItem
import com.lormeren.video.business.facetune.FacialArea
import com.lormeren.video.business.facetune.FacialEffectPart

class LazyRowItemsBuilder(
    val areas: ArrayList<FacialEffectPart>,
    val effectPart: FacialEffectPart,
    val onEffectChange: (FacialArea, FacialEffectPart) -> Unit,
    val area: FacialArea,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = areas.size,
            key = { index ->
                val item: FacialEffectPart = areas[index]
                item
            },
            contentType = { null },
        ) { index ->
            val item: FacialEffectPart = areas[index]
            FacialAreaTab(item, effectPart == item) { onEffectChange(area, item) }
        }
    }
}

/**
 * One effect part of the row: its icon and name, highlighted when selected; as FacialAreaPage
 * draws each part.
 */
@Composable
private fun FacialAreaTab(part: FacialEffectPart, selected: Boolean, onClick: () -> Unit) {
    FunctionItem(part.iconFont, part.nameId, false, selected, false, true, true, false, onClick)
}
