package com.lormeren.video.business.rmwatermark.video

class UnsavedChangesHandler(
    private val screen: VideoRemoveWatermarkScreen
) : (Boolean) -> Unit {
    /**
     * True opens the unsaved-changes dialog. False calls navController.popBackStack() without asking.
     */
    override fun invoke(value: Boolean) {
        if (!value) {
            screen.navController.popBackStack()
        } else {
            screen.stateHolder.setShowUnSaveDialog()
        }
    }
}
