/*
 * Picks which visible subscription tab to open, returning its tabType, or null when no tabs are
 * visible.
 */
package com.renvozo.library.mtsubxml.ui

/**
 * Tab 选择策略。
 */
object TabSelector {

    /** 按 key 匹配可见 tab，否则取默认 tab，再否则取第一个 */
    fun resolveTabId(targetTabKey: String?, visibleTabs: List<VipSubVisibleTab>): Int? {
        if (visibleTabs.isEmpty()) return null
        if (!targetTabKey.isNullOrBlank()) {
            val matched = visibleTabs.firstOrNull { it.category.entranceBizCode == targetTabKey }
            if (matched != null) return matched.tabType
        }
        // Reached on a blank or unmatched key; when no tab has defaultSelect 1, the first tab's
        // type is used.
        return visibleTabs.firstOrNull { it.category.defaultSelect == 1 }?.tabType
            ?: visibleTabs.first().tabType
    }
}
