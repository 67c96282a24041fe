/*
 * Failure callback for a single frame download that rethrows the received error to whoever invoked
 * it.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FrameEntity

internal class RequestOneFrameFailureAction : suspend (FrameEntity, Throwable) -> Unit {

    override suspend fun invoke(entity: FrameEntity, error: Throwable) {
        throw error
    }
}
