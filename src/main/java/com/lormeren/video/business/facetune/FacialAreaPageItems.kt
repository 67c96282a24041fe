package com.lormeren.video.business.facetune

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lormeren.video.composable.FunctionItem

/*
 * The parts of LazyRowItemsBuilder's items call: the content type, key and item content of the
 * effect-part row of one facial area.
 */

/** Every part has the same content type, null, as LazyListScope.items(list) gives by default. */
object FacialAreaPageItemsDefault1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

/** The key of the item at an index is the key function applied to the part there. */
class FacialAreaPageItemsDefault2(
    private val key: (FacialEffectPart) -> Any,
    private val items: List<FacialEffectPart>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/** The content type of the item at an index is the content-type function applied to its part. */
class FacialAreaPageItemsDefault3(
    private val contentType: (Any?) -> Any?,
    private val items: List<FacialEffectPart>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/**
 * One part of the row, highlighted when it is the selected part; a tap reports the area and the
 * part to itemContent, as FacialAreaPage does.
 */
class FacialAreaPageItemsDefault4(
    private val items: List<FacialEffectPart>,
    private val selectedPart: FacialEffectPart?,
    private val itemContent: (Any, Any) -> Unit,
    private val area: FacialArea,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val part = items[index]
        FunctionItem(
            part.iconFont,
            part.nameId,
            isHighlighted = part == selectedPart,
            onClick = { itemContent(area, part) },
        )
    }
}
