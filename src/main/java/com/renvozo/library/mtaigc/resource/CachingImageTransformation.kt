package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap.CompressFormat
import java.io.File

/**
 * Turns a local file into the file that is uploaded (for example a compressed copy) and caches the
 * result itself. key() names the transformation in the resource's cache key, so results of
 * different transformations of one file are kept apart.
 */
interface CachingImageTransformation {

    fun key(): String

    fun transform(path: String, format: CompressFormat): File

    fun cacheKey(): String = key()

    fun toFile(path: String, format: CompressFormat): File = transform(path, format)
}
