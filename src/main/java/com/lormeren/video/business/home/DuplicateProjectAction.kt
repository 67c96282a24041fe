/*
 * Handles the duplicate choice for a project item: it closes the bottom sheet by setting its state
 * to Hidden, asks HomeProjectStateHolder to duplicate the item, and then shows a toast from a
 * string resource.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.material3.ExperimentalMaterial3Api

import android.content.Context
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import com.lormeren.video.utils.XToast

internal class DuplicateProjectAction(
    private val stateHolder: HomeProjectStateHolder,
    private val context: Context,
    private val sheetState: MutableState<SheetValue>,
) : (ProjectItem) -> Unit {
    override fun invoke(item: ProjectItem) {
        sheetState.value = SheetValue.Hidden
        stateHolder.duplicateProject(item)
        // The toast appears as soon as duplicateProject returns, whatever that call did.
        XToast.show(context.getString(2131886401))
    }
}
