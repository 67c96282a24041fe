package com.lormeren.video.business.editor

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.settings.language.AppLanguage

/**
 * Tag 0 routes a chosen EditorTab, tag 1 is an enhance history filter, and any other tag stores the given
 * AppLanguage in the state.
 */
class NavigateOrFilterOrSetLanguageLambda(val target: Any?, val tag: Int) : Function1<Any?, Any> {
    override fun invoke(inv: Any?): Any {
        when (tag) {
            0 -> {
                val screen = target as VideoStudioScreen
                val tab = inv as EditorTab
                // Enhance opens its own tab with no preset, and a placeholder clears the
                // sub-function. Every other tab opens as an edit tab.
                when (tab) {
                    is EditorTab.PageEditorTab.EnhanceTab -> screen.openEnhanceTab(null, false)
                    is EditorTab.PlaceholderEditorTab -> screen.pageStateHolder.showSubFunction(null)
                    else -> screen.pageStateHolder.openEditTab(tab)
                }
                return Unit
            }
            1 -> {
                val type = target as EnhanceType
                val item = inv as EnhanceHistoryItem
                // Only history entries of the captured type match; the original entry is
                // excluded.
                return !item.isOriginal && item.enhanceType == type
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<AppLanguage>
                val g = inv as AppLanguage
                state.value = g
                return Unit
            }
        }
    }
}
