/*
 * Downloads an entity's duffleFile URL into a local file and, for zips, unpacks it, reporting
 * through suspend callbacks. requestDownload calls onStart, sends a null URL to onError, deletes
 * the target's parent folder, and reads the whole body with the shared Ktor client. It then
 * recreates the folder, writes the bytes, sets downloadProgress to 99 and calls onFinish, and
 * anything thrown after the URL check goes to onError. requestDownloadZipFile reuses it and unzips
 * inside onFinish.
 */
package com.lormeren.video.data.repository.template

import android.net.Uri
import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity
import com.lormeren.video.utils.FileUtil
import appcontext.AppContextHolder
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.statement.readBytes
import java.io.File
import java.io.FileOutputStream
import logging.logger
import app.setup.getHttpModule

/**
 * The whole last path segment is used, not just an extension. With mId "abc" and a URL ending in
 * /clip.zip, the result is "abc.clip.zip" when isZip and "abc" otherwise. An empty mId becomes
 * "download".
 */
fun BaseFormulaEntity.buildDownloadFileName(isZip: Boolean): String {
    val fileType = Uri.parse(duffleFile?.url).lastPathSegment.orEmpty().trim()
    val fileTypeNotEmpty = if (fileType.isNotEmpty()) ".$fileType" else ""
    val fileId = mId.ifEmpty { "download" }
    return if (isZip) "$fileId$fileTypeNotEmpty" else fileId
}

suspend fun <T : BaseFormulaEntity> T.requestDownload(
    targetPath: String,
    onStart: suspend (T) -> Unit = {},
    onResponse: suspend (T) -> Unit = {},
    onFinish: suspend (T) -> Unit,
    onError: suspend (T, Throwable) -> Unit = { _, _ -> }
) {
    onStart(this)
    val baseFormulaEntity = this
    if (duffleFile?.url == null) {
        onError(baseFormulaEntity, IllegalArgumentException("url is empty"))
        return
    }
    val url = duffleFile?.url!!

    var targetFile = File(targetPath)
    // The target folder is cleared before a new download
    targetFile.parentFile?.run {
        if (exists()) {
            FileUtil.deleteDir(this)
        }
    }
    try {
        val httpClient = getHttpModule.http
        val response = httpClient.get(url) {
            // A non-success status then throws into the catch below, so onError receives it.
            expectSuccess = true
            // onResponse runs on each progress update, so it can be called many times per
            // download.
            onDownload { _, _ ->
                onResponse(baseFormulaEntity)
            }
        }
        val content = response.readBytes()
        targetFile = File(targetPath)
        targetFile.parentFile?.run {
            if (!exists()) {
                mkdirs()
            }
        }
        FileOutputStream(targetFile).use {
            it.write(content)
        }
        downloadProgress = 99
        AppContextHolder.logger.warn("Downloader") { "download finished: ${baseFormulaEntity.mId}" }
        onFinish(baseFormulaEntity)
    } catch (e: Throwable) {
        AppContextHolder.logger.warn("Downloader") { "download failed: ${baseFormulaEntity.mId}, $e" }
        onError(baseFormulaEntity, e)
    }
}

suspend fun <T : BaseFormulaEntity> T.requestDownloadZipFile(
    targetSourcePath: String,
    targetZipFilePath: String,
    onStart: suspend (T) -> Unit = {},
    onResponse: suspend (T) -> Unit = {},
    onFinish: suspend (T) -> Unit,
    onError: suspend (T, Throwable) -> Unit = { _, _ -> }
) {
    requestDownload(
        targetPath = targetSourcePath,
        onStart = onStart,
        onResponse = onResponse,
        onFinish = { entity ->
            try {
                // If unzipping or the caller's onFinish throws, the exception goes to the caller's
                // onError instead of escaping.
                FileUtil.unZip(targetSourcePath, targetZipFilePath)
                onFinish(entity)
            } catch (e: Throwable) {
                onError(entity, e)
            }
        },
        onError = onError
    )
}
