/*
 * Handles the retry choice for a project item: it closes the bottom sheet by setting its state to
 * Hidden, then calls HomeProjectStateHolder.retry with the item.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

internal class RetrySheetHideAction(
    private val stateHolder: HomeProjectStateHolder,
    private val sheetState: MutableState<SheetValue>,
) : (ProjectItem) -> Unit {
    override fun invoke(item: ProjectItem) {
        sheetState.value = SheetValue.Hidden
        stateHolder.retry(item)
    }
}
