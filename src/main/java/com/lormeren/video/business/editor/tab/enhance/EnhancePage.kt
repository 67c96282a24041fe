/*
 * An editing page that lets the user pick an enhancement type for the current video, run it, and
 * then commit or discard the result. Its composable reads the selected type and UI phase from a
 * page state holder, and the running flag and current history item from the studio holder. One
 * effect keeps the selection in step with the history item, and another runs once on entry to
 * apply a pending preset or auto-enhance. Confirming commits the enhanced result to the timeline
 * before closing the tab, and a failure shows a discard-or-continue dialog.
 */
package com.lormeren.video.business.editor.tab.enhance

import com.lormeren.video.basic.stateHolder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.showConfirmDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnhancePage : BasicEditPage() {
    /**
     * All three holders are scoped to the parent fragment, so sibling pages in that parent share
     * the same instances; requireParentFragment throws if this page has no parent fragment.
     */
    private val studio by viewModel<VideoStudioStateHolder>(ownerProducer = { requireParentFragment() })

    /**
     * 用于关闭编辑页签。
     */
    private val pageState by viewModel<PageStateHolder>(ownerProducer = { requireParentFragment() })

    /**
     * 页面级状态宿主。
     */
    private val enhanceState by stateHolder<EnhancePageStateHolder>(ownerProducer = { requireParentFragment() })

    override fun onCreateView(): @Composable () -> Unit {
        return {
            val selectedType by enhanceState.selectedType.collectAsState()
            val enhanceUiState by enhanceState.enhanceState.collectAsState()
            val isEnhanceTaskRunning by studio.isEnhanceTaskRunning.collectAsState()
            val currentHistoryItem by studio.enhanceEditController.currentItem.collectAsState()
            val currentEditPath = currentHistoryItem?.videoPath
            val currentEditType = currentHistoryItem?.enhanceType

            val currentSnapshot = currentHistoryItem
            val isProcessingState = enhanceUiState == EnhanceUiState.Processing
            // Either signal alone counts as busy, so neither a page-level Processing phase nor a
            // studio task can be overridden by the history sync or the commit below.
            val isCurrentTaskRunning = isProcessingState || isEnhanceTaskRunning
            val currentSelectedType = selectedType
            val currentSnapshotType = currentSnapshot?.enhanceType
            // 选中类型与当前已生效（非原画）的历史项一致。
            val matchesCurrentSnapshot =
                currentSelectedType != null &&
                    currentSnapshot != null &&
                    !currentSnapshot.isOriginal &&
                    currentSnapshotType == currentSelectedType
            // For example, if type X is selected and the current item is a non-original X, the
            // button is disabled; with the same X over an original item it is enabled; with
            // nothing selected it is always disabled.
            val currentConfirmButtonEnabled = currentSelectedType != null && !matchesCurrentSnapshot

            // 历史项变化且未在处理中时，按历史项同步选中类型。
            LaunchedEffect(
                currentEditPath,
                currentEditType,
                currentHistoryItem?.isOriginal,
                isCurrentTaskRunning
            ) {
                // A local copy of the delegated state lets the compiler smart-cast it to non-null.
                val currentHistory = currentHistoryItem
                if (!isCurrentTaskRunning && currentHistory != null) {
                    enhanceState.syncSelectedTypeFromHistory(currentHistory.enhanceType)
                }
            }

            // 首次进入时优先消费 pending 预设类型，否则在无历史项时恢复默认选择。
            LaunchedEffect(Unit) {
                val applied = studio.consumePendingEnhanceType()
                if (applied != null) {
                    enhanceState.setSelectedType(applied)
                } else if (!isCurrentTaskRunning && currentHistoryItem == null) {
                    enhanceState.resetSelectedTypeToDefault()
                }

                if (studio.pendingAutoEnhance) {
                    // The flag is cleared before enhance starts, so re-entering the page does not
                    // trigger a second automatic run.
                    studio.pendingAutoEnhance = false
                    enhanceState.enhance(studio)
                }
            }

            // Arguments are positional: the selection callback, a no-op, the confirm action and
            // the enhance action.
            EnhanceTypeList(
                selectedType,
                isCurrentTaskRunning,
                matchesCurrentSnapshot,
                currentConfirmButtonEnabled,
                { type -> enhanceState.setSelectedType(type) },
                {},
                {
                    // 未在处理中时先取消增强并把结果提交到时间轴，然后关闭页签。
                    lifecycleScope.launch {
                        // The check reads the running flag captured when this lambda was composed,
                        // so a task that started later is not seen here.
                        if (!isCurrentTaskRunning) {
                            enhanceState.cancelEnhance(studio)
                            studio.commitEnhancedToTimeline()
                        }
                        // The tab closes whether or not the commit ran.
                        pageState.closeEditTabByTag(EditorTab.PageEditorTab.EnhanceTab.tag)
                    }
                },
                { enhanceState.enhance(studio) }
            )

            // 增强失败时弹窗提示。
            if (enhanceUiState == EnhanceUiState.Failure) {
                // The discard button cancels the enhancement and keeps the page open, while
                // continue-editing closes the tab.
                showConfirmDialog(
                    titleRes = R.string.cancel_processing_dialog_title,
                    messageRes = R.string.cancel_processing_dialog_desc,
                    confirmRes = R.string.main_discard,
                    dismissRes = R.string.main_continue_editing,
                    onPositive = { enhanceState.cancelEnhance(studio) },
                    onNegative = { pageState.closeEditTabByTag(EditorTab.PageEditorTab.EnhanceTab.tag) },
                    style = AlertDialogStyle.VERTICAL
                )
            }
        }
    }

    companion object {
        /** The page's enhance state holder, as its Java callbacks read it. */
        @JvmStatic
        fun getEnhanceStateHolder(page: EnhancePage): EnhancePageStateHolder = page.enhanceState

        /** The studio's state holder, as its Java callbacks read it. */
        @JvmStatic
        fun getStudioStateHolder(page: EnhancePage): VideoStudioStateHolder = page.studio
    }
}
