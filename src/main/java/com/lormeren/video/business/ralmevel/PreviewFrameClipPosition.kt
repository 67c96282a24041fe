/*
 * Lists the four positions a preview frame clip can take: single, first, middle or last.
 */
package com.lormeren.video.business.ralmevel

enum class PreviewFrameClipPosition {
    Single,
    First,
    Middle,
    Last,
}
