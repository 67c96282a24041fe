/*
 * Keeps an undo/redo stack of enhance history entries and sends the chosen entry to the studio
 * state holder for preview. startEditing seeds the stack with the original entry. The toolbar's
 * redo and undo arrive through onExit and release. Each moves along the stack, shows a toast,
 * publishes the new current entry and applies it. The tab's visibility follows redo availability,
 * and its enabled state follows undo availability.
 */
package com.lormeren.video.business.ralmevel

import androidx.lifecycle.viewModelScope
import com.lormeren.video.business.editor.tab.BaseEditTab
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.utils.StackAction
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import logging.LoggerProvider

/**
 * RalmeVel 增强编辑的撤销栈和当前预览管理。
 */
class RalmeVelEnhanceEditController(
    internal val studioStateHolder: RalmeVelEditStudioStateHolder,
) : BaseEditTab() {
    /**
     * Created on first use, which happens at construction because the flows below read it.
     */
    internal val actionStack: StackAction<EnhanceHistoryItem> by lazy { StackAction() }
    val canUndoFlow = actionStack.canUndoFlow
    val canRedoFlow = actionStack.canRedoFlow
    private val _currentItemFlow = MutableStateFlow<EnhanceHistoryItem?>(null)
    val currentItemFlow = _currentItemFlow
    private val _appliedTypesFlow = MutableStateFlow<Set<EnhanceType>>(emptySet())

    /**
     * Visible tracks whether a redo is possible, and enabled (below) tracks whether an undo is
     * possible.
     */
    override fun observeVisible(): StateFlow<Boolean> = canRedoFlow

    override fun observeEnabled(): StateFlow<Boolean> = canUndoFlow

    /**
     * The passed value is ignored; enabled comes only from canUndoFlow.
     */
    override fun setEnabled(enabled: Boolean) {
    }

    fun startEditing(originalPath: String) {
        // Seeds only once: if the undo side already holds entries, a repeat call keeps the
        // history, logs nothing and does not refresh.
        if (!actionStack.isUndoEmpty()) return
        actionStack.perform(EnhanceHistoryItem(originalPath, null, true))
        Logger.info(LoggerProvider.defaultLogger(), TAG) { "startEditing path=$originalPath" }
        refreshAppliedTypes()
    }

    /**
     * Steps forward one entry (the toolbar's redo, as in every edit tab). The entry on top before
     * the redo and the new current entry pick the toast, then the preview switches. Nothing
     * happens if either lookup returns null.
     */
    override fun onExit() {
        val previous = actionStack.peek() ?: return
        val target = actionStack.redo() ?: return
        showApplyToast(previous, target)
        setCurrentItem(target)
        applyItem(target)
    }

    /**
     * Same as onExit but steps back with undo (the toolbar's undo).
     */
    override fun release() {
        val previous = actionStack.peek() ?: return
        val target = actionStack.undo() ?: return
        showApplyToast(previous, target)
        setCurrentItem(target)
        applyItem(target)
    }

    fun setCurrentItem(item: EnhanceHistoryItem) {
        _currentItemFlow.value = item
        refreshAppliedTypes()
    }

    fun applyItem(item: EnhanceHistoryItem) {
        // Launched in the holder's view model scope, so the apply finishes after this method
        // returns.
        studioStateHolder.viewModelScope.launch {
            studioStateHolder.applyEnhanceHistoryItem(item)
        }
    }

    private fun refreshAppliedTypes() {
        // Takes the types from every entry on the stack and skips originals and null types. The
        // set drops repeats, so two entries of one type give one element.
        val appliedTypes = buildSet {
            actionStack.allActions().forEach { item ->
                val type = if (item.isOriginal) null else item.enhanceType
                if (type != null) add(type)
            }
        }
        _appliedTypesFlow.value = appliedTypes
    }

    private fun showApplyToast(undoneItem: EnhanceHistoryItem, redoneItem: EnhanceHistoryItem) {
        // Landing on the original means an enhancement was removed. In that case the name comes
        // from the entry left behind and one string is appended. Otherwise the target's type
        // supplies the name and another string is appended. No toast appears if the type or its
        // resource string is null.
        if (redoneItem.isOriginal) {
            val titleRes = undoneItem.enhanceType?.title ?: return
            val name = titleRes.resString() ?: return
            "$name ${2131886663.resString()}".toastTopShort()
        } else {
            val titleRes = redoneItem.enhanceType?.title ?: return
            val name = titleRes.resString() ?: return
            "$name ${2131886666.resString()}".toastTopShort()
        }
    }

    companion object {
        private const val TAG = "RalmeVelEnhanceEditController"
    }
}
