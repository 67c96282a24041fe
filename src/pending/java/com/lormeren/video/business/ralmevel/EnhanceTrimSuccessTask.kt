package com.lormeren.video.business.ralmevel

internal class EnhanceTrimSuccessTask(
    private val screen: RalmeVelEditScreen,
) {
    /**
     * Completion of a successful trim is handled by studioStateHolder2.
     */
    suspend fun run() {
        this.screen.studioStateHolder2.finishEnhanceTrimSuccess()
    }
}
