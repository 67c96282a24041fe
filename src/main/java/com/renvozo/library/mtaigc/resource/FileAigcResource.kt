/*
 * Wraps a local file path. `imageTransformation` converts the file for upload and frees whatever
 * it produced. Metadata is read from the path once and then kept.
 */
package com.renvozo.library.mtaigc.resource

import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcResourceMetadata
import util.hashCacheKey
import java.io.File
import android.graphics.Bitmap.CompressFormat

/**
 * 文件格式: file local
 */
internal class FileAigcResource(
    private val path: String,
    private val imageTransformation: ImageTransformation,
    uploadParams: UploadParams
) : AigcResource2(uploadParams) {
    override val cacheKey: String by lazy {
        // The key depends only on the path, so two resources with the same path share a cache key.
        val cacheKey = ("AigcFile:$path/0").hashCacheKey()
        cacheKey
    }

    override fun toFile(format: CompressFormat): File {
        return imageTransformation.toFile(path, format)
    }

    // 这里缓存下来，不需要重新计算尺寸
    private var imageInfo: AigcResourceMetadata? = null
    /**
     * The lock makes concurrent first calls read the image only once. A null result is stored as
     * null, so the next call reads the image again.
     */
    override fun getImageInfo(): AigcResourceMetadata? {
        synchronized(this) {
            imageInfo?.let { return it }
            val info = AigcResourceMetadata.fromImagePath(path)
            imageInfo = info
            return info
        }
    }

    override fun release(file: File) {
        // When the transformation returned the source file itself, it is left alone so the
        // original is never deleted.
        if (file.absolutePath != path) {
            imageTransformation.release(file)
        }
    }
}
