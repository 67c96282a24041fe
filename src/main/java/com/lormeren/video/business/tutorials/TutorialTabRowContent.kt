/*
 * Lazy list content that lays out one TutorialTabItem per tab, keyed by featureId through
 * TabFeatureIdKey. It marks the item whose position equals selectedIndex and reports clicks with
 * the tapped tab.
 */
package com.lormeren.video.business.tutorials

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import com.lormeren.video.data.model.TutorialTabModel

class TutorialTabRowContent(
    private val tabs: List<TutorialTabModel>,
    private val onTabClick: (TutorialTabModel?) -> Unit,
    private val titles: Map<String, String>,
    private val selectedIndex: Int
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Keys must be distinct, so two tabs with the same featureId would make the lazy list
        // fail; keying by id also keeps item state tied to the tab when the list changes order.
        scope.itemsIndexed(
            tabs,
            key = TabFeatureIdKey()
        ) { index, tab ->
            TutorialTabItem(
                modifier = Modifier.clickable { onTabClick(tab) }, data = tab, map = titles, isSelected = selectedIndex == index
            )
        }
    }

}
