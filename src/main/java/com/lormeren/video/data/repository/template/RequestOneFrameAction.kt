/*
 * Starts the zip download of one frame into a shared frame cache folder. The request is skipped
 * while that frame is already downloading, or when it is marked downloaded and its cache folder
 * still exists.
 */
package com.lormeren.video.data.repository.template

import android.net.Uri
import com.lormeren.video.data.database.entity.formula.FrameEntity
import com.lormeren.video.utils.PathUtils
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class RequestOneFrameAction(
    private val entity: FrameEntity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val commonCachePath = PathUtils.getCommonCachePath("group_frame", entity.buildDownloadFileName(false), false)
        val file = File(commonCachePath)
        if (entity.isDownloading) {
            return
        }
        // Both conditions must hold, so a deleted cache folder causes a new download.
        if (entity.isDownloaded && file.exists()) {
            return
        }
        val duffleFile = entity.duffleFile
        // The archive goes inside the cache folder and is named after the last path segment of the
        // frame's URL.
        val downloadPath = "$commonCachePath/${Uri.parse(duffleFile?.url).lastPathSegment}"
        entity.requestDownloadZipFile(downloadPath,
            commonCachePath,
            RequestOneFrameSuccessAction(),
            RequestOneFrameCompleteAction(),
            RequestOneFrameProgressAction(entity, downloadPath),
            RequestOneFrameFailureAction()
        )
    }
}
