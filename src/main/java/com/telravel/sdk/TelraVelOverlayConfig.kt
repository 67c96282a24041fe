package com.telravel.sdk

/** 悬浮球配置 noop（Release noop 兼容） */
data class TelraVelOverlayConfig(
    val label: String = "Bug",
    val collapsedIconText: String = "BT",
    val defaultPosition: TelraVelOverlayPosition = TelraVelOverlayPosition.CENTER_END,
    val collapsedByDefault: Boolean = true,
    val showSnapshotAction: Boolean = true,
    val showLocalExportAction: Boolean = true,
    val showReportAction: Boolean = true,
    val showNewSessionAction: Boolean = true
)
