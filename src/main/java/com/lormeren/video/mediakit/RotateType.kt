package com.lormeren.video.mediakit

/** Clip rotation in degrees, as the media engine takes it (fileRotation / mvRotation). */
enum class RotateType(val rawValue: Int) {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270)
}
