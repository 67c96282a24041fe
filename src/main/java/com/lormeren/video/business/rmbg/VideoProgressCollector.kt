/*
 * On each tick it raises the shared progress counter by one, capped at 66. It then logs a debug
 * line and copies the counter into the holder's progress.
 */
package com.lormeren.video.business.rmbg

import appcontext.AppContextHolder
import com.lormeren.video.business.ralmevel.RalmeVelMultiThunk
import applogging.log
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class VideoProgressCollector<T>(
    private val processProgress: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Once the counter reaches 66 it stays at 66.
        processProgress.element = processProgress.element.inc().coerceAtMost(66)
        AppContextHolder.log().debug("RemoveBg") { RalmeVelMultiThunk(processProgress, 2).invoke().toString() }
        holder._removeBgProgress.value = processProgress.element
    }
}
