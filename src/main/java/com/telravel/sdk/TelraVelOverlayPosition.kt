package com.telravel.sdk

/**
 * These values are only carried in TelraVelOverlayConfig; nothing positions an overlay.
 */
enum class TelraVelOverlayPosition {
    TOP_START,
    TOP_END,
    CENTER_END,
    BOTTOM_START,
    BOTTOM_END
}
