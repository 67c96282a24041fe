/*
 * Flushes an exported video into the album, hands the resulting path back through flushedPath,
 * logs any failure, then deletes the exported file on success and failure alike; failures are
 * swallowed rather than rethrown.
 */
package com.lormeren.video.business.ralmevel

import android.util.Log
import com.lormeren.video.business.save.VideoExportSpec
import com.lormeren.video.utils.MediaScanUtil
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun saveToAlbum(
    exportedPath: String?,
    flushedPath: Ref.ObjectRef<String?>,
    absoluteTrimEnd: Long,
    absoluteTrimStart: Long,
    exportSpec: VideoExportSpec,
) = runCatching {
    // The duration passed is the trim span, for example 9000 - 3000 = 6000.
    exportedPath?.let { videoPath ->
        flushedPath.element = MediaScanUtil.flushVideo(
            videoPath,
            absoluteTrimEnd - absoluteTrimStart,
            intArrayOf(exportSpec.outputWidth, exportSpec.outputHeight),
        ).first
    }
}.onFailure { exception ->
    Log.e("RalmeVelEditScreen", "save to album failed", exception)
}.also {
    exportedPath?.let(::File)?.delete()
}.getOrElse {

}
