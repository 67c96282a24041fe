package com.lormeren.video.business.editor

/**
 * Confirming the video studio's share-to-export dialog closes it and opens the share platform
 * choice, whose share unlocks the export. The kind is kept as given; every caller passes 0.
 */
class ShareToExportConfirmAction(private val screen: VideoStudioScreen, private val kind: Int) : () -> Unit {
    override fun invoke() {
        screen.subscriptionState.setShareToExportDialogVisibility(false)
        screen.subscriptionState.setRecommendDialogVisibility(true)
    }
}
