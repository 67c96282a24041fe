/*
 * These modes are only stored in `TelraVelAutoSnapshotConfig`; no shown code acts on them.
 */
package com.telravel.sdk

/**
 * 截屏捕获方式。
 *
 * 默认走 [LEGACY_VIEW_DRAW]。
 */
enum class TelraVelSnapshotCaptureMode {
    LEGACY_VIEW_DRAW,
    PIXEL_COPY,
    AUTO_SURFACE_AWARE
}
