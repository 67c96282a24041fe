/*
 * Decides whether the selection counts as applied: auto mode looks the tab up in the applied set,
 * while manual mode matches mask signatures.
 */
package com.lormeren.video.business.eraser

/**
 * Checks whether the currently selected editor result has already been applied.
 */
internal fun isCurrentSelectionApplied(
    value: EraserResultItem?,
    mode: EraserVideoEditorMode,
    tab: EraserVideoRemoveTab?,
    maskSignature: String?,
    appliedResults: Set<EraserVideoRemoveTab>
): Boolean {
    return when (mode) {
        EraserVideoEditorMode.Auto -> if (tab == null) false else tab in appliedResults

        EraserVideoEditorMode.Manual -> {
            val source = value ?: return false
            if (source.mode != EraserVideoEditorMode.Manual) return false
            // A null or blank signature never counts as applied, even if the stored one is blank
            // too.
            if (maskSignature.isNullOrBlank()) return false
            source.maskSignature == maskSignature
        }
    }
}
