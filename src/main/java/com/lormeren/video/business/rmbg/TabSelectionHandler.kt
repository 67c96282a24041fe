/*
 * Tab-click callback that writes the chosen tab into shared Compose state.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState

private class TabSelectionHandler(
    private val selectedTabState: MutableState<RemoveBgPreviewTab>
) : (RemoveBgPreviewTab) -> Unit {
    override fun invoke(tab: RemoveBgPreviewTab) {
        selectedTabState.value = tab
    }
}
