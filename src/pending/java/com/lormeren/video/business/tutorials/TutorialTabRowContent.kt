package com.lormeren.video.business.tutorials

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.lormeren.video.data.model.TutorialTabModel

class TutorialTabRowContent(
    private val tabs: List<TutorialTabModel>,
    private val onTabClick: (TutorialTabModel?) -> Unit,
    private val titles: Map<String, String>,
    private val selectedIndex: Int
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Selection is by position, so a selectedIndex outside the list, such as -1, marks no tab
        // as selected.
        scope.itemsIndexed(
            tabs,
            key = TabFeatureIdKey()
        ) { index, tab ->
            TutorialTabItem(
                tab = tab, titles = titles, selected = selectedIndex == index, onClick = onTabClick
            )
        }
    }

}
