package com.lormeren.video.business.editor

import kotlinx.coroutines.flow.FlowCollector

/**
 * NavigationBar 颜色收集器
 */
class NavigationBarColorCollector(
    private val screen: VideoStudioScreen
) : FlowCollector<EditorTab?> {

    override suspend fun emit(value: EditorTab?) {
        // Every PageEditorTab subtype shares one bar color; other tabs and no tab share the other.
        val colorInt =
            if (value is EditorTab.PageEditorTab) {
                0xFF14161A.toInt()
            } else {
                0xFF0A0A0D.toInt()
            }
        screen.setNavigationBarColorInt(colorInt, false)
    }
}
