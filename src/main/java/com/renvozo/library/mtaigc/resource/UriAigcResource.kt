/*
 * Wraps a content `Uri`. Without a transformation, the uri string itself becomes the upload path.
 * With one, the content is copied to a local file through `LocalFileCache` or passed directly as a
 * string, then transformed. Because the upload path may be either a content uri or a file path,
 * `fileSize` and `releasePath` check the scheme before treating it as a file.
 */
package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap.CompressFormat
import android.net.Uri
import com.renvozo.library.mtaigc.LocalFileCache
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.UploadParams
import util.hashCacheKey
import util.release
import java.io.File

/**
 * 内容格式: content local
 */
internal class UriAigcResource(
    private val uri : Uri,
    private val transformation: CachingImageTransformation?,
    uploadParams: UploadParams,
) : AigcResource2(uploadParams) {

    /**
     * The transformation's key is part of the cache key, so the same uri under different
     * transformations gets distinct keys.
     */
    override val cacheKey: String by lazy {
        "AigcFile:$uri/${transformation?.cacheKey() ?: ""}".hashCacheKey()
    }

    /**
     * When true and a transformation exists, the uri string goes straight to the transformation
     * and no local copy is made.
     */
    var transformUri = false

    override fun toFile(format: CompressFormat): File {
        if (transformUri && transformation != null) {
            return transformation.toFile(uri.toString(), format)
        }
        // Throws if `MtAigc.config` has not been set.
        val resolver = MtAigc.config!!.applicationContext.contentResolver
        val file = LocalFileCache.fromUri(resolver, uri)
        if (transformation == null) {
            return file
        }
        // The intermediate copy is deleted only when the transformation produced a different file;
        // if it returned the copy unchanged, the copy is the result and is kept.
        return transformation.toFile(file.absolutePath, format).also {
            if (file.absolutePath != it.absolutePath) {
                File(file.absolutePath).release()
            }
        }
    }

    override fun toAbsolutePath(format: CompressFormat): String {
        // Without a transformation no file is produced at all.
        if (transformation == null) {
            return uri.toString()
        }
        return super.toAbsolutePath(format)
    }

    override fun fileSize(uploadPath: String): Long {
        // Any path that is not a content uri is measured as a file.
        if (!Uri.parse(uploadPath).scheme.equals("content", ignoreCase = true)) {
            return super.fileSize(uploadPath)
        }
        val resolver = MtAigc.config!!.applicationContext.contentResolver
        try {
            // This reads the size of this resource's own `uri`, not of `uploadPath`. An unknown
            // `statSize` (negative) is clamped to 0, and a null descriptor or any exception also
            // gives 0.
            resolver.openFileDescriptor(uri, "r")?.use {
                var size = it.statSize
                if (size < 0) {
                    size = 0
                }
                return size
            }
        } catch (e: Exception) {
            return 0
        }
        return 0
    }

    /**
     * Deletes every file passed in, unlike `FileAigcResource`, which spares its source.
     */
    override fun release(file: File) {
        File(file.absolutePath).release()
    }

    override fun releasePath(uploadPath: String) {
        // Content uris are never deleted here; only file paths are.
        if (!Uri.parse(uploadPath).scheme.equals("content", ignoreCase = true)) {
            release(File(uploadPath))
        }
    }

    override fun onUploaded(uploadPath: String, url: String) {

    }
}
