package com.lormeren.video.business.ralmevel

internal class EnhanceTrimSuccessTask(
    private val screen: RalmeVelEditScreen,
) {
    /**
     * Completion of a successful trim is handled by studioStateHolder.
     */
    suspend fun run() {
        this.screen.studioStateHolder.finishEnhanceTrimSuccess()
    }
}
