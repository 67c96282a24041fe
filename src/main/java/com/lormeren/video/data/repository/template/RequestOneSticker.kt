/*
 * Starts a zip download of one sticker into a shared cache folder, skipping it when it is already
 * downloading, already on disk, or offline; on completion the sticker is marked finished.
 */
package com.lormeren.video.data.repository.template

import android.net.Uri
import com.lormeren.video.data.database.entity.formula.StickerPackTagEntity
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.PathUtils
import appcontext.AppContextHolder
import java.io.File

internal suspend fun StickerRepository.requestOneSticker(sticker: StickerPackTagEntity.StickerInfoEntity) {
    val dir = PathUtils.getCommonCachePath(
        "group_sticker",
        sticker.buildDownloadFileName(false),
        false
    )
    val f = File(dir)
    if (sticker.isDownloading) return
    // Being marked downloaded is not enough, since the cached folder must also exist, so a deleted
    // cache leads to a fresh download.
    if (sticker.isDownloaded && f.exists()) return
    if (!NetworkUtil.isNetworkEnable(AppContextHolder.getContext())) {
        NetworkUtil.showNetworkErrorToast()
        return
    }

    val model = sticker.duffleFile

    val dest = dir + "/" + Uri.parse(model?.url).lastPathSegment + "/"
    sticker.requestDownloadZipFile(dest, dir, { _ -> }, { _ -> }, { _ ->
        sticker.downloadProgress = 100
        sticker.downloadState = 1
    }, { _, _ -> })
}
