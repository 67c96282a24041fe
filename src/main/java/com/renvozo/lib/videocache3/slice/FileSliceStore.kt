package com.renvozo.lib.videocache3.slice

import android.content.Context
import app.video.download.DownloadWorker

/**
 * Keeps the record of a video's cached slices on disk.
 */
internal class FileSliceStore(
    private val context: Context,
    private val sliceFile: FileSliceImpl,
    private val worker: DownloadWorker
) {
    /** Writes the slice record so the next session finds the cached bytes. */
    fun save() {
        sliceFile.pool.save()
    }
}
