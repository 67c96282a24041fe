/*
 * Starts a zip download for one material animation into its cache path, unless a download is
 * already running or a finished copy is still on disk.
 */
package com.lormeren.video.data.repository.template

import android.net.Uri
import com.lormeren.video.data.database.entity.formula.MaterialAnimationEntity
import com.lormeren.video.utils.PathUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.requestOneMaterialAnimation(entity: MaterialAnimationEntity) {
    val cacheDir = PathUtils.getCommonCachePath(
        "group_material_animation",
        entity.buildDownloadFileName(false),
        false,
    )
    val cacheDirFile = File(cacheDir)
    // A download already in progress is left alone
    if (entity.isDownloading) {
        return
    }
    // Both checks must hold, so an entity flagged as downloaded whose cache path was deleted is
    // fetched again.
    if (entity.isDownloaded && cacheDirFile.exists()) {
        return
    }
    // The last path segment of the URL becomes the file name inside the cache directory.
    var fileName = Uri.parse(entity.duffleFile?.url).lastPathSegment
    val path = "$cacheDir/$fileName"
    entity.requestDownloadZipFile(path,
        cacheDir,
        { },
        { },
        {
            // This third callback sets progress to 100 and the download state to 1.
            entity.downloadProgress = 100
            entity.downloadState = 1
        },
        { _, _ -> Unit },
    )
}
