package com.lormeren.video.business.eraser

/**
 * Kind of content the video removal targets, one per tab.
 */
enum class EraserVideoRemoveTab {
    Watermark, // 水印
    Subtitle, // 字幕
    People, // 人像
}
