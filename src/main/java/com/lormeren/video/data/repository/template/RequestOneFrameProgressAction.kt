/*
 * Progress callback for a single frame download that sets the captured entity's progress to 100
 * and its download state to 1.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FrameEntity

internal class RequestOneFrameProgressAction(
    private val entity: FrameEntity,
    private val downloadPath: String
) : suspend (FrameEntity) -> Unit {

    /**
     * The entity changed here is the one given at construction.
     */
    override suspend fun invoke(frame: FrameEntity) {
        entity.downloadProgress = 100
        entity.downloadState = 1
    }
}
