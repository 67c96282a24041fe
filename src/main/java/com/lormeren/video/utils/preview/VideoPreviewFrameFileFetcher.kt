/*
 * Produces a Glide input stream for one video frame: loadData asks PreviewFrameGenerateTools for a
 * bitmap at the model's time, compresses it to JPEG in memory and passes a ByteArrayInputStream
 * over the bytes to the callback. Glide may set the cancel flag from another thread while this
 * runs, and later calls cleanup to close the stream kept in openedStream.
 */
package com.lormeren.video.utils.preview

import android.graphics.Bitmap
import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal class VideoPreviewFrameFileFetcher(
    private val model: VideoPreviewFrameModel,
) : DataFetcher<InputStream> {

    /**
     * Set only just before onDataReady, so cleanup has something to close only after a successful
     * load.
     */
    private var openedStream: InputStream? = null

    /**
     * Volatile because cancel can run on a different thread from loadData, which reads the flag at
     * two checkpoints.
     */
    @Volatile
    private var isCancelled: Boolean = false

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>,
    ) {
        try {
            val bitmap = PreviewFrameGenerateTools.generateSinglePreviewBitmap(
                mediaInfo = model.toMediaInfo(),
                timePos = model.frameTimeMs,
            )

            // A cancelled load reports nothing to the callback, but the generated bitmap is still
            // recycled so it is not leaked.
            if (isCancelled) {
                bitmap?.let(::recycleQuietly)
                return
            }

            if (bitmap == null) {
                callback.onLoadFailed(
                    IllegalStateException("Preview frame not generated for ${model.videoPath}"),
                )
                return
            }

            // The finally recycles the bitmap whether compress returns false, succeeds or throws,
            // so only the byte array survives.
            val bytes = try {
                val outputStream = ByteArrayOutputStream(DEFAULT_BUFFER_BYTES)
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream)) {
                    null
                } else {
                    outputStream.toByteArray()
                }
            } finally {
                recycleQuietly(bitmap)
            }

            if (bytes == null) {
                callback.onLoadFailed(
                    IllegalStateException("Failed to encode preview frame for ${model.videoPath}"),
                )
                return
            }

            if (isCancelled) {
                return
            }

            val inputStream = ByteArrayInputStream(bytes)
            openedStream = inputStream
            callback.onDataReady(inputStream)
        } catch (throwable: Throwable) {
            if (!isCancelled) {
                // onLoadFailed takes an Exception, so an Error such as OutOfMemoryError is wrapped
                // in a RuntimeException; failures after cancel are dropped.
                callback.onLoadFailed(throwable as? Exception ?: RuntimeException(throwable))
            }
        }
    }

    override fun cleanup() {
        val stream = openedStream ?: return
        openedStream = null
        try {
            stream.close()
        } catch (throwable: Exception) {
            Log.w(TAG, "cleanup: close stream failed", throwable)
        }
    }

    override fun cancel() {
        isCancelled = true
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    private companion object {
        const val TAG = "VideoPreviewFetcher"
        const val DEFAULT_BUFFER_BYTES = 64 * 1024
        const val JPEG_QUALITY = 90
    }

    private fun recycleQuietly(bitmap: Bitmap) {
        runCatching {
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }
}
