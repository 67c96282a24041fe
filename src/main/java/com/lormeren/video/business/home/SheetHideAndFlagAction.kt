/*
 * Hides the bottom sheet and raises a boolean flag held in Compose state when a project item
 * action fires.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

internal class SheetHideAndFlagAction(
    private val sheetState: MutableState<SheetValue>,
    private val flagState: MutableState<Boolean>,
) : (ProjectItem) -> Unit {
    /**
     * Writes Hidden first and then true; the item passed in takes no part in either write.
     */
    override fun invoke(item: ProjectItem) {
        sheetState.value = SheetValue.Hidden
        flagState.value = true
    }
}
