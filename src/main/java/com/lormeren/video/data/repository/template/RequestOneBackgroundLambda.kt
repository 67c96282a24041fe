/*
 * Builds the coroutine body that downloads one background's zip into its cache folder. It does
 * nothing while the entity is downloading, or once it is downloaded and its folder exists.
 * Otherwise it passes the zip path, the folder and four callbacks to requestDownloadZipFile.
 */
package com.lormeren.video.data.repository.template

import android.net.Uri

import com.lormeren.video.data.database.entity.formula.BackgroundEntity
import com.lormeren.video.utils.PathUtils

import java.io.File

import kotlinx.coroutines.CoroutineScope

// Downloads the background into its cache folder unless it is already downloading.
internal fun requestOneBackgroundCoroutine(entity: BackgroundEntity): suspend CoroutineScope.() -> Unit = block@{
    val commonCachePath = PathUtils.getCommonCachePath("group_background", entity.buildDownloadFileName(false), false)
    val file = File(commonCachePath)
    if (entity.isDownloading) {
        return@block
    }
    // Both checks are needed: an entity flagged as downloaded whose folder is gone is downloaded
    // again.
    if (entity.isDownloaded && file.exists()) {
        return@block
    }
    val duffleFile = entity.duffleFile
    // The zip is named after the URL's last segment, so a URL ending in /b.zip gives
    // <folder>/b.zip.
    val downloadPath = "$commonCachePath/${Uri.parse(duffleFile?.url).lastPathSegment}"
    entity.requestDownloadZipFile(
        downloadPath,
        commonCachePath,
        requestOneBackgroundOnStart(),
        requestOneBackgroundOnProgress(),
        requestOneBackgroundOnSuccess(entity, downloadPath),
        requestOneBackgroundOnFailure()
    )
}
