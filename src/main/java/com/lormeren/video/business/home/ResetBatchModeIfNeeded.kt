/*
 * Leaves batch selection mode when the tab on the current pager page has no projects. The page
 * index selects a type from HomeProjectTabs.projectTabs. CURRENT checks the ongoing list,
 * PORTFOLIO checks the completed list, and any other type returns without changing anything. A
 * reset turns batch mode off, clears the selection and hides the sheet if it is expanded.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

internal fun resetBatchModeIfNeeded(
    pagerState: PagerState,
    homeProjectStateHolder: HomeProjectStateHolder,
    ongoingList: androidx.compose.runtime.State<List<ProjectItem>>,
    completedList: androidx.compose.runtime.State<List<ProjectItem>>,
    isBatchModel: androidx.compose.runtime.State<Boolean>,
    sheetValue: MutableState<SheetValue>
) {
    val curTabType = HomeProjectTabs.projectTabs[pagerState.currentPage]
    val shouldReset = when (curTabType) {
        ProjectTabType.CURRENT -> ongoingList.value.isEmpty()
        ProjectTabType.PORTFOLIO -> completedList.value.isEmpty()
        else -> return
    }
    // An empty list outside batch mode changes nothing.
    if (shouldReset && isBatchModel.value) {
        homeProjectStateHolder.setBatchModel(false)
        homeProjectStateHolder.clearSelectedData()
        if (sheetValue.value == SheetValue.Expanded) {
            sheetValue.value = SheetValue.Hidden
        }
    }
}
