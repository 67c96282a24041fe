/*
 * Layout choices for the alert dialog; a null style falls back to HORIZONTAL.
 */
package com.lormeren.video.dialog

enum class AlertDialogStyle {
    HORIZONTAL,
    VERTICAL,
    DARK_VERTICAL_DANGER
}
