/*
 * Closes the bottom sheet and sets a boolean Compose state to true when invoked with a project
 * item.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

internal class SheetHideAndEnableAction(
    private val sheetState: MutableState<SheetValue>,
    private val flagState: MutableState<Boolean>,
) : (ProjectItem) -> Unit {
    /**
     * Both writes go to Compose state, so composables reading them recompose with the sheet hidden
     * and the flag set.
     */
    override fun invoke(item: ProjectItem) {
        sheetState.value = SheetValue.Hidden
        flagState.value = true
    }
}
