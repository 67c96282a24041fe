package com.lormeren.video.business.ralmevel

internal class EnhanceTrimFailureTask(
    private val screen: RalmeVelEditScreen,
) {
    /**
     * Failure is reported through studioStateHolder's finishEnhanceTrimFailure.
     */
    suspend fun run() {
        this.screen.studioStateHolder.finishEnhanceTrimFailure()
    }
}
