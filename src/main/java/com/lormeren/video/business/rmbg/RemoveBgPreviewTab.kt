/*
 * The three views offered by the background-removal preview panel.
 */
package com.lormeren.video.business.rmbg

/**
 * 去除背景（抠图）预览面板的标签页
 */
enum class RemoveBgPreviewTab {
    Original,
    After,
    Compare
}
