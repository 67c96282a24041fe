package com.telravel.sdk

/** 截屏配置（Release noop 兼容） */
data class TelraVelAutoSnapshotConfig @JvmOverloads constructor(
    val enabled: Boolean = true,
    val maxSnapshotsPerSession: Int = 60,
    val captureMode: TelraVelSnapshotCaptureMode = TelraVelSnapshotCaptureMode.LEGACY_VIEW_DRAW
)
