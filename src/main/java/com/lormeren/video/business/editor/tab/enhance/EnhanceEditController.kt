/*
 * Keeps an undo/redo history of enhancement results and pushes the selected entry to the studio.
 * Stepping through the history first peeks at the current top and then moves the stack. It then
 * shows a toast, publishes the entry to currentItem with a recomputed activeTypes set, and applies
 * it asynchronously. The unenhanced source is recorded first, through addOriginal.
 */
package com.lormeren.video.business.editor.tab.enhance

import androidx.lifecycle.viewModelScope
import logging.appLogger as defaultLogger
import com.lormeren.video.R as UiR
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.BaseEditTab
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.utils.StackAction
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EnhanceEditController(private val studioState: VideoStudioStateHolder) : BaseEditTab() {
    /**
     * Created on first access through actionStack, so constructing the controller does not
     * allocate the stack.
     */
    private val actionStackLazy = lazy { StackAction<EnhanceHistoryItem>() }
    /**
     * The enabled state follows undo availability, while visibility on the next line follows redo
     * availability.
     */
    override fun observeEnabled() = actionStack.canUndoFlow
    override fun observeVisible() = actionStack.canRedoFlow

    val currentItem = MutableStateFlow<EnhanceHistoryItem?>(null)
    val currentItemView = currentItem

    val activeTypes = MutableStateFlow<Set<EnhanceType>>(emptySet())

    // Collects the enhance types of all non-original entries in the history
    fun refreshActiveTypes() {
        // Non-original entries whose enhanceType is null are also dropped by mapNotNull. For
        // example, a history of original, HD, HD yields {HD}.
        activeTypes.value = actionStack.allActions()
            .mapNotNull {
                if (it.isOriginal) {
                    null
                } else {
                    it.enhanceType
                }
            }
            .toSet()
    }

    fun addOriginal(originalPath: String) {
        // Only a call made while the undo side is empty records the original, so repeated calls
        // add no duplicate entries. The original entry carries no enhance type.
        if (actionStack.isUndoEmpty()) {
            actionStack.perform(EnhanceHistoryItem(originalPath, null, true))
            Logger.info(defaultLogger(), "EnhanceEditController") { "setOriginal: $originalPath" }
            refreshActiveTypes()
        }
    }

    val actionStack: StackAction<EnhanceHistoryItem>
        get() = actionStackLazy.value

    override fun onExit() {
        // origin is captured before redo changes the top, so the toast can name the type being
        // left. If the stack is empty or redo yields nothing, no state changes.
        actionStack.peek()?.let { origin ->
            actionStack.redo()?.let { target ->
                showChangeToast(origin, target)
                publishItem(target)
                applyItem(target)
            }
        }
    }

    override fun release() {
        // Mirrors onExit, but steps back with undo instead of redo.
        actionStack.peek()?.let { origin ->
            actionStack.undo()?.let { target ->
                showChangeToast(origin, target)
                publishItem(target)
                applyItem(target)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
    }

    fun applyItem(item: EnhanceHistoryItem) {
        // Runs on the studio's viewModelScope, so this returns before the item is applied, and the
        // work is cancelled along with that scope.
        studioState.viewModelScope.launch {
            studioState.applyEnhanceHistoryItem(item)
        }
    }

    fun publishItem(item: EnhanceHistoryItem?) {
        // activeTypes is recomputed on every publish because the stack may have moved since the
        // last refresh.
        currentItem.value = item
        refreshActiveTypes()
    }

    companion object {
        @JvmStatic
        fun showChangeToast(origin: EnhanceHistoryItem, item: EnhanceHistoryItem) {
            // Returning to the original uses origin's type for the title, since the original has
            // none. For example, undoing an HD entry shows the HD title with the original label.
            // Both branches show nothing when the type or its title is missing.
            if (item.isOriginal) {
                val title = origin.enhanceType?.title?.resString() ?: return
                (title + " : " + UiR.string.adv_descr_original.resString()).toastTopShort()
            } else {
                val enhanceType = item.enhanceType ?: return
                val title = enhanceType.title?.resString() ?: return
                (title + " : " + UiR.string.enhance_tab_enabled.resString()).toastTopShort()
            }
        }
    }
}
