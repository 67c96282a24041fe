/*
 * Small helpers for the video enhance screen: switching which subscription dialog is visible and
 * building the log text for a failed gallery write.
 */
package com.lormeren.video.business.devil.materialenv

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen

// Swaps the share-to-export dialog for the recommend dialog.
internal fun VideoEnhanceScreen.showRecommendDialog() {
    // The share dialog is hidden first so both dialogs are never requested visible together.
    subscriptionStateHolder.setShareToExportDialogVisibility(false)
    subscriptionStateHolder.setRecommendDialogVisibility(true)
}

internal fun flushFailedMessage(exportedPath: String): String =
    "abort: flushVideo returned null MediaStore uri, gallery write failed exportedPath=$exportedPath"
