/*
 * Wraps an in-memory bitmap for upload. `LocalFileCache` turns the bitmap into a file, the
 * bitmap's own dimensions supply the metadata, and `imageTransformation` is used only to free
 * files afterwards.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import com.renvozo.library.mtaigc.LocalFileCache
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcResourceMetadata
import util.hashCacheKey
import java.io.File

internal class BitmapAigcResource(
    private val bitmap: Bitmap,
    private val imageTransformation: ImageTransformation,
    uploadParams: UploadParams
) : AigcResource2(uploadParams) {
    /**
     * The key is the hash of the bitmap's `toString()` plus a fixed suffix. It is computed lazily,
     * once per instance.
     */
    override val cacheKey: String by lazy {
        ("AigcBitmap:" + bitmap.toString() + "/" + 0)
            .hashCacheKey()
    }

    override fun toFile(format: CompressFormat): File {
        // The format goes straight to `LocalFileCache` and no transformation is applied.
        val file = LocalFileCache.fromBitmap(bitmap, format)
        return file
    }

    override fun getImageInfo(): AigcResourceMetadata {
        val width = bitmap.width
        val height = bitmap.height
        // Size is `byteCount` in KB with truncating division, so 40000 bytes gives 39.
        return AigcResourceMetadata(width, height, bitmap.byteCount.toLong() / 1024, 120)
    }

    override fun release(file: File) {
        imageTransformation.release(file)
    }

}
