/*
 * Success callback for a single frame download; its body takes no action.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FrameEntity

internal class RequestOneFrameSuccessAction : suspend (FrameEntity) -> Unit {

    override suspend fun invoke(entity: FrameEntity) {
    }
}
