/*
 * Reports an enhance trim failure to the screen's studio state holder when run.
 */
package com.lormeren.video.business.ralmevel

internal class EnhanceTrimFailureFallbackTask(
    private val screen: RalmeVelEditScreen,
) {
    suspend fun run() {
        this.screen.studioStateHolder.finishEnhanceTrimFailure()
    }
}
