/*
 * Fills a lazy list with one circular action button per editor tab. Each button shows the tab's
 * summary icon, uses the tab's title as its description, and passes that tab to onClickTab when
 * clicked.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState as W_2
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.composable.ActionCircleButton

class TabRowContent(
    val tabsState: W_2<Array<EditorTab>>,
    val onClickTab: (EditorTab) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The array is read once per invocation, so the items match the state's value at the time
        // the list content is built.
        val editorTabs = tabsState.value
        scope.items(editorTabs) { tab ->
            ActionCircleButton(
                iconResource = tab.summaryRes,
                contentDescription = tab.titleRes,
                onClick = {
                    onClickTab(tab)
                }
            )
        }
    }
}
