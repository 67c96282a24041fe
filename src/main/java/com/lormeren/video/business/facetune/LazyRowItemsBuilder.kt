/*
 * Fills a lazy row with one entry per effect part of an area, handing the selected part and item
 * content to each entry.
 */
package com.lormeren.video.business.facetune

import androidx.compose.foundation.lazy.LazyListScope

class LazyRowItemsBuilder(
    private val items: ArrayList<FacialEffectPart>,
    private val selectedPart: FacialEffectPart?,
    private val itemContent: (Any, Any) -> Unit,
    private val area: FacialArea
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val identityFunction: PartIdentityFunction = PartIdentityFunction()
        val contentTypeFunctionDefault = FacialAreaPageItemsDefault1
        // Uses the count, key, content type and content overload of items; each index builds a
        // fresh content object over the same list, selection, callback and area.
        scope.items(
            items.size,
            FacialAreaPageItemsDefault2(identityFunction, items),
            FacialAreaPageItemsDefault3(contentTypeFunctionDefault, items),
            { index -> FacialAreaPageItemsDefault4(items, selectedPart, itemContent, area)(this, index) }
        )
    }
}
