/*
 * Shows the enhancement type list for the RalmeVel edit screen and runs the chosen enhancement.
 * The page takes its selection and enhance state from a RalmeVelEnhancePageStateHolder that lives
 * in the parent fragment's ViewModelStore. Running state and the current history item come from
 * the studio state holder. On entry the page applies a pending type or pending auto-enhance once,
 * and afterwards it follows the history item's type. Going back commits the enhanced result to the
 * timeline and then closes the tab by its tag.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.lormeren.video.business.editor.tab.enhance.EnhanceTypeList
import com.lormeren.video.business.editor.tab.enhance.EnhanceUiState
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.business.editor.PageStateHolderProvider
import com.lormeren.video.business.editor.StateHolderProvider
import com.lormeren.video.dialog.showConfirmDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class RalmeVelEnhancePage : BasicEditPage() {

    // Both come from the hosting edit screen: its studio state holder and its PageStateHolder.
    @JvmField internal val editStudioStateHolderLazy: Lazy<RalmeVelEditStudioStateHolder> =
        lazy { (requireParentFragment() as StateHolderProvider).stateHolder as RalmeVelEditStudioStateHolder }
    /**
     * Built lazily because requireParentFragment throws until the page is attached to its parent.
     */
    private val pageStateHolder: Lazy<PageStateHolder> =
        lazy { PageStateHolderProvider(this, null, { requireParentFragment() }, null, null).invoke() }

    /**
     * Resolved in the parent fragment's ViewModelStore, so the holder is shared with other users
     * of that store and outlives this page's view; NONE means the lazy has no synchronization.
     */
    @OptIn(KoinInternalApi::class)
    internal val enhanceStateHolder: Lazy<RalmeVelEnhancePageStateHolder> = lazy(LazyThreadSafetyMode.NONE) {
        val viewModelStore = requireParentFragment().viewModelStore
        resolveViewModel(
            RalmeVelEnhancePageStateHolder::class,
            viewModelStore,
            key = null,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Each access goes through the Lazy, so the first read anywhere creates the holder.
     */
    private val enhanceStateHolderValue get() = enhanceStateHolder.value
    private val editStudioStateHolderValue get() = editStudioStateHolderLazy.value

    /**
     * Example: with type A selected and a non-original history item of type A, the list shows A as
     * completed and not selectable; selecting B makes it a pending, selectable choice.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val selectedTypeState = enhanceStateHolderValue.selectedType.collectAsState()
        val enhanceState = enhanceStateHolderValue.enhanceState.collectAsState()
        val isEnhanceTaskRunning = editStudioStateHolderValue.isEnhanceTaskRunning.collectAsState()
        val currentHistoryItem = editStudioStateHolderValue
            .enhanceEditController.currentItemFlow
            .collectAsState()

        val selectedType = selectedTypeState.value
        val uiState = enhanceState.value
        val isProcessing = uiState == EnhanceUiState.Processing || isEnhanceTaskRunning.value

        val nextHistoryItem = currentHistoryItem.value
        val isHistorySelected = selectedType != null &&
            nextHistoryItem != null &&
            !nextHistoryItem.isOriginal &&
            nextHistoryItem.enhanceType == selectedType
        val hasPendingSelection = selectedType != null && !isHistorySelected

        // Follow the history item's type while no enhancement is running.
        LaunchedEffect(
            nextHistoryItem?.videoPath,
            nextHistoryItem?.enhanceType,
            nextHistoryItem?.isOriginal,
            isProcessing,
        ) {
            // The effect also restarts when isProcessing changes, so the selection syncs again
            // once a task finishes, but never while one runs.
            if (!isProcessing) {
                // Reads the live flow value rather than the captured item, and does nothing when
                // the item or its type is null.
                currentHistoryItem.value?.enhanceType?.let(enhanceStateHolderValue::syncSelectedTypeFromHistory)
            }
        }

        LaunchedEffect(Unit) {
            // Consuming clears the pending type, so a later restart of this effect won't apply it
            // again.
            val pendingType = editStudioStateHolderValue.consumePendingEnhanceType()
            if (pendingType != null) {
                enhanceStateHolderValue.setSelectedType(pendingType)
            } else if (!isProcessing && currentHistoryItem.value == null) {
                // The default is set only on a fresh page, with no history item and nothing
                // running.
                enhanceStateHolderValue.resetSelectedTypeToDefault()
            }
            if (editStudioStateHolderValue.pendingAutoEnhance) {
                // The flag is cleared before starting, so the auto-enhance fires once even if the
                // effect runs again.
                editStudioStateHolderValue.pendingAutoEnhance = false
                enhanceStateHolderValue.enhance(editStudioStateHolderValue)
            }
        }

        // The action button runs the selected enhancement, as on the studio's enhance page.
        EnhanceTypeList(
            currentType = selectedType,
            isEnhancing = isProcessing,
            isCompleted = isHistorySelected,
            isSelectable = hasPendingSelection,
            onSelected = { type -> enhanceStateHolderValue.setSelectedType(type) },
            onEdit = { },
            onBack = { lifecycleScope.launch { closeEnhanceTab(isProcessing) } },
            onSave = { enhanceStateHolderValue.enhance(editStudioStateHolderValue) },
        )

        if (uiState == EnhanceUiState.Failure) {
            // Confirm is labelled Cancel and aborts the enhancement; dismiss is labelled Retry and
            // runs it again.
            showConfirmDialog(
                titleRes = R.string.enhance_failure_title,
                messageRes = R.string.enhance_failure_message,
                confirmRes = R.string.cancel,
                dismissRes = R.string.alert_retry,
                onPositive = { enhanceStateHolderValue.cancelEnhance(editStudioStateHolderValue) },
                onNegative = { enhanceStateHolderValue.enhance(editStudioStateHolderValue) },
                style = AlertDialogStyle.VERTICAL,
            )
        }
    }

    private suspend fun closeEnhanceTab(isProcessing: Boolean) {
        // While an enhancement runs, the tab closes without cancelling or committing, so the task
        // keeps going.
        if (!isProcessing) {
            enhanceStateHolderValue.cancelEnhance(editStudioStateHolderValue)
            // Committing comes after cancelEnhance and before the tab closes.
            editStudioStateHolderValue.commitEnhancedToTimeline()
        }
        pageStateHolder.value.closeEditTabByTag(EditorTab.PageEditorTab.RalmeVelEnhanceTab.tag)
    }

    companion object {
        /** The page's enhance state holder, as the enhance deeplink action reads it. */
        @JvmStatic
        fun getEnhanceStateHolder(page: RalmeVelEnhancePage): RalmeVelEnhancePageStateHolder = page.enhanceStateHolder.value
    }
}
