/*
 * Filesystem helpers for the media pipeline: creating parent directories, copying media from paths
 * or Uris into a cache, copying asset trees, deleting, downloading, zipping and unzipping, and
 * turning HEIF images into JPEG. checkMediaFile and transcodeHeifToJpegIfNeeded work as a pair:
 * the first stores a copy named by a digest of the source path, checking lengths from
 * resolveMediaFileSize; the second can replace that copy with a JPEG written to the image cache.
 * HEIF detection combines the file extension with an ISO BMFF brand check, and decoding is bounded
 * by MAX_IMAGE_SIZE on each side. Most helpers return false or the input path on failure and log
 * the error; checkMediaFile and zipFilesTo throw instead.
 */
package com.lormeren.video.utils

import appcontext.AppContextHolder
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.text.TextUtils
import com.lormeren.video.analytics.MediaUtils
import com.renvozo.library.analytics.base.utils.Md5Util
import app.setup.getHttpModule
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.url
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.nordadex.konnect.logger.Logger
import logging.logger

/**
 * Creates the directories above this file, not the file itself, by recursing up to the root and
 * then creating each missing parent on the way back down. For /a/b/c.txt it first makes sure /a
 * exists, then creates /a/b if absent. Any Throwable is logged and yields false.
 */
@Suppress("SpellCheckingInspection")
fun File.makeDirs(): Boolean {
    val parentFile = parentFile
    try {
        // 向上迭代，确保父目录被创建
        if (parentFile != null) {
            val makeDirs = parentFile.makeDirs()
            if (!makeDirs) {
                return false
            }
            if (!parentFile.exists()) {
                // The result of mkdirs becomes the method's result; when the parent already exists
                // the method falls through and returns true.
                return parentFile.mkdirs()
            }
        }
    } catch (t: Throwable) {
        Logger.d("FileUtil") { makeDirsErrorMessage(t) }
        return false
    }
    return true
}

internal fun makeDirsErrorMessage(t: Throwable): String {
    return "make dirs error = $t"
}


object FileUtil {

    // Messages of the failures that copyFileDirFromAssets, copyFromAssets and makeDirs log.
    fun ioErrorMessage(e: IOException): String = "$e"

    /**
     * Returns the exception's toString, the same text as ioErrorMessage.
     */
    fun describeAssetCopyError(e: Exception): String = "$e"

    fun describeMakeDirsError(t: Throwable): String = makeDirsErrorMessage(t)

    @JvmStatic
    fun heifDecodeErrorMessage(e: Exception): String = "decodeHeifToBitmap: $e"

    // Scales decoded images down so that neither side exceeds MAX_IMAGE_SIZE.
    internal class HeaderDecodedListener : ImageDecoder.OnHeaderDecodedListener {
        /**
         * Runs before pixels are decoded; the larger side is scaled to exactly MAX_IMAGE_SIZE and
         * the aspect ratio is kept. Example: 16384x8192 gives scale 2 and a target of 8192x4096;
         * 20000x1 gives 8192x0, which coerceAtLeast raises to 1.
         */
        override fun onHeaderDecoded(
            decoder: ImageDecoder,
            info: ImageDecoder.ImageInfo,
            source: ImageDecoder.Source,
        ) {
            val width = info.size.width
            val height = info.size.height
            if (width <= MAX_IMAGE_SIZE && height <= MAX_IMAGE_SIZE) return
            val scale = max(width, height).toFloat() / MAX_IMAGE_SIZE
            decoder.setTargetSize(
                (width / scale).toInt().coerceAtLeast(1),
                (height / scale).toInt().coerceAtLeast(1),
            )
        }
    }

    private fun decodeHeifToBitmap(path: String): Bitmap? {
        val file = File(path)
        return try {
            // From Android P the ImageDecoder path applies the size limit; older versions decode
            // at full size with BitmapFactory, which returns null for formats it cannot read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(file), HeaderDecodedListener())
            } else {
                BitmapFactory.decodeFile(path)
            }
        } catch (e: Exception) {
            logger().debug { heifDecodeErrorMessage(e) }
            null
        }
    }

    private const val MAX_IMAGE_SIZE = 8192

    private fun deleteFile(file: File?): Boolean {
        if (file != null && file.exists()) {
            // The file is renamed to its path plus the current time and the renamed file is
            // deleted, so the original name is released as soon as the rename succeeds. A missing
            // file or a failed rename returns false.
            val to = File(file.absolutePath + System.currentTimeMillis())
            val succ = file.renameTo(to)
            if (succ) {
                return to.delete()
            }
        }
        return false
    }

    private fun isHeifExtension(path: String): Boolean {
        val lower = path.lowercase(Locale.ROOT)
        return lower.endsWith(".heic") || lower.endsWith(".heif")
    }

    // ISO/IEC 14496-12 BMFF brand detection for HEIC / HEIF payloads.
    private fun isHeifIsoBmffBrand(file: File): Boolean {
        return try {
            // The first 12 bytes of a BMFF file are a box size, the type "ftyp" and the major
            // brand; only bytes 4 to 11 are checked. A file shorter than 12 bytes, a different box
            // type or an unlisted brand returns false, as does any read error.
            RandomAccessFile(file, "r").use { raf ->
                if (raf.length() < 12) return false
                val header = ByteArray(12)
                raf.readFully(header)
                if (header[4] != 'f'.code.toByte() || header[5] != 't'.code.toByte() || header[6] != 'y'.code.toByte() || header[7] != 'p'.code.toByte()) {
                    return false
                }
                val brand = String(header, 8, 4, Charsets.US_ASCII)
                brand == "heic" || brand == "heix" || brand == "hevc" ||
                    brand == "hevx" || brand == "mif1" || brand == "msf1" || brand == "MiHB"
            }
        } catch (_: Exception) {
            false
        }
    }

    private fun positiveSizeOrNull(size: Long): Long? = if (size > 0) size else null

    /**
     * Content Uris try the descriptor's statSize first and then the SIZE column of the first query
     * row; file Uris and plain paths use File.length, which is 0 for a missing file. Every zero,
     * negative or failed result becomes null, meaning the size is unknown.
     */
    internal fun resolveMediaFileSize(mediaPath: String, sourceUri: Uri?): Long? {
        // A plain path such as /sdcard/a.mp4 parses with no scheme and takes the else branch.
        return when (sourceUri?.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                val sizeFromDescriptor = runCatching {
                    AppContextHolder.context().contentResolver
                        .openFileDescriptor(sourceUri, "r")
                        ?.use { pfd ->
                            pfd.statSize
                        } ?: -1L
                }.getOrDefault(-1L)
                positiveSizeOrNull(sizeFromDescriptor)
                    ?: runCatching {
                        AppContextHolder.context().contentResolver.query(
                            sourceUri,
                            arrayOf(OpenableColumns.SIZE),
                            null,
                            null,
                            null,
                        )?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                positiveSizeOrNull(cursor.getLong(0))
                            } else {
                                null
                            }
                        }
                    }.getOrNull()
            }
            ContentResolver.SCHEME_FILE ->
                sourceUri?.path?.let { path -> positiveSizeOrNull(File(path).length()) }
            else -> positiveSizeOrNull(File(mediaPath).length())
        }
    }

    internal fun toUriOrNull(value: String): Uri? {
        return runCatching { Uri.parse(value) }.getOrNull()
    }

    /**
     * Resolves a local path ([mediaPath]) to a cache file used by the editing pipeline.
     * Supports absolute paths, file:// and content:// URIs.
     * Caches under [PathUtils.getVideoStudioCacheRootPath()] as `{md5}.ext` when the source has an extension.
     * An existing cached file is reused only if its length > 0, the source size is known and the lengths match.
     */
    suspend fun checkMediaFile(mediaPath: String): String = withContext(Dispatchers.IO) {
        // Only text after the last dot counts, and text containing a slash is rejected: "/a.b/c"
        // yields "b/c" and gets no extension, while "/x/clip.MP4" gives the cache name digest plus
        // ".MP4".
        val extensionRaw = mediaPath
            .substringAfterLast('.', "")
            .trim()
        val extension = extensionRaw.takeIf { it.isNotEmpty() && !it.contains('/') }
        val baseName = Md5Util.generateMD5(mediaPath) + extension?.let { ".$it" }.orEmpty()

        val cachePath = PathUtils.getVideoStudioCacheRootPath() + File.separator + baseName
        val sourceUri = toUriOrNull(mediaPath)
        val sourceSize = resolveMediaFileSize(mediaPath, sourceUri)

        // A cached copy is reused only when it is non-empty and its length equals a known source
        // size; a non-empty copy with an unknown or different size is deleted and recopied.
        val cacheFilePath = File(cachePath).let { cacheFile ->
            if (cacheFile.exists() && cacheFile.length() > 0) {
                if (sourceSize != null && cacheFile.length() == sourceSize) {
                    cachePath
                } else {
                    cacheFile.delete()
                    null
                }
            } else {
                null
            }
        }

        if (cacheFilePath != null) return@withContext cacheFilePath

        // Removes a file named by the digest alone, without the extension, so it does not sit in
        // the cache beside the new name.
        if (extension != null) {
            val oldPath =
                PathUtils.getVideoStudioCacheRootPath() + File.separator + Md5Util.generateMD5(mediaPath)
            val oldFile = File(oldPath)
            if (oldFile.exists()) {
                oldFile.delete()
            }
        }

        val file = File(cachePath)
        val isCopied = when (sourceUri?.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                file.parentFile?.let { parent ->
                    if (!parent.exists()) {
                        parent.mkdirs()
                    }
                }
                // A null input stream from the resolver leaves copied null, which counts as a
                // failed copy.
                val copied = AppContextHolder.context().contentResolver
                    .openInputStream(sourceUri)
                    ?.use { input ->
                        FileOutputStream(file).use { output ->
                            input.copyTo(output)
                        }
                    }
                copied != null
            }

            ContentResolver.SCHEME_FILE -> {
                val sourceFile = sourceUri?.path
                    ?.takeIf { path -> path.isNotBlank() }
                    ?.let { path -> File(path) }
                    ?.takeIf { sourceFile -> sourceFile.exists() }
                if (sourceFile != null) {
                    file.parentFile?.let { parent ->
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }
                    }
                    // File.copyTo is called without overwrite, so it throws if the cache file
                    // already exists at this point.
                    sourceFile.copyTo(file)
                    true
                } else {
                    false
                }
            }

            else -> {
                val sourceFile = File(mediaPath)
                if (sourceFile.exists()) {
                    file.parentFile?.let { parent ->
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }
                    }
                    sourceFile.copyTo(file)
                    true
                } else {
                    false
                }
            }
        }
        val outputLength = file.length()
        // A copy is accepted only if it was made, is non-empty and matches the source size
        // whenever that size is known; otherwise FileNotFoundException reaches the caller, and no
        // cache path is returned.
        if (!isCopied || outputLength <= 0L || (sourceSize != null && outputLength != sourceSize)) {
            throw FileNotFoundException("Media source unavailable or cannot be copied: $mediaPath")
        }

        cachePath
    }

    @Throws(IOException::class)
    fun copyFile(fis: InputStream?, fos: OutputStream?) {
        try {
            StreamUtils.copy(fis!!, fos!!)
        } finally {
            StreamUtils.close(fis)
            StreamUtils.close(fos)
        }
    }

    fun copyFileDirFromAssets(context: Context, assetsFilePath: String, targetFilePath: String): Boolean {
        var flag = true
        try {
            val list = context.assets.list(assetsFilePath)
            // A non-empty listing is treated as a folder and recursed into; an empty or null
            // listing is treated as a single file.
            if (list != null && list.isNotEmpty()) {
                // embed folder
                File(targetFilePath).apply { mkdirs() }
                list.forEach { file ->
                    flag = flag and copyFileDirFromAssets(context,
                        assetsFilePath + File.separator + file,
                        targetFilePath + File.separator + file)
                }
            } else {
                flag = flag && copyFromAssets(context, assetsFilePath, targetFilePath)
            }
        } catch (e: IOException) {
            logger().debug { "$e" }
        }
        return flag
    }

    fun copyFromAssets(context: Context, assetsFilePath: String, targetFilePath: String): Boolean {
        var `is`: InputStream? = null
        var os: OutputStream? = null
        var result = false
        val targetFile = File(targetFilePath)
        try {
            `is` = context.assets.open(assetsFilePath)
            // An existing target is removed first through deleteFile; otherwise the parent
            // directories and an empty file are created. FileOutputStream then creates or
            // truncates the file in either case.
            if (targetFile.exists())
                deleteFile(targetFile)
            else {
                targetFile.parentFile?.let {
                    it.mkdirs()
                }
                targetFile.createNewFile()
            }
            os = FileOutputStream(targetFilePath)
            val byteCount = 1024
            val bytes = ByteArray(byteCount)
            var i: Int
            while (`is`.read(bytes).also { i = it } != -1) {
                os.write(bytes, 0, i)
            }
            try {
                os.close()
            } catch (e1: Exception) {
                logger().debug { "$e1" }
            }
            try {
                `is`.close()
            } catch (e: Exception) {
                logger().debug { "$e" }
            }
            // Reached only after the whole asset has been copied; any Throwable before this
            // deletes the partial target and closes both streams, leaving result false.
            result = true
        } catch (e: Throwable) {
            logger().debug { "$e" }
            try {
                deleteFile(targetFile)
            } catch (e2: Exception) {
                logger().debug { "$e2" }
            }
            os?.let { os1 ->
                try {
                    os1.close()
                } catch (e1: Exception) {
                    logger().debug { "$e1" }
                }
            }
            `is`?.let { is1 ->
                try {
                    is1.close()
                } catch (e: Exception) {
                    logger().debug { "$e" }
                }
            }
        }

        return result
    }

    /**
     * Creates the parent directory of [dirName] if it does not exist.
     */
    fun createDir(dirName: String) {
        val dirFile = File(dirName)
        dirFile.parentFile?.let {
            if (!it.exists()) {
                // Create parent directories if they don't exist
                it.mkdirs()
            }
        }
    }

    fun deleteDir(dirFile: File?): Boolean {
        // Deletes depth first: children are removed before their directory. Only the top-level
        // delete decides the result, so a failed child shows up as a directory that cannot be
        // deleted. A null or missing file returns false.
        return dirFile?.takeIf {
            it.exists()
        }?.run {
            if (isDirectory) {
                listFiles()?.takeIf {
                    it.isNotEmpty()
                }?.onEach {
                    deleteDir(it)
                }
                delete()
            } else {
                delete()
            }
        } ?: false
    }

    suspend fun download(url: String, path: String) {
        val file = File(path)
        // Builds the directory chain above path; if that fails nothing is downloaded and the
        // caller is not told.
        if (!file.makeDirs()) {
            return
        }
        // expectSuccess makes a non-success HTTP status throw; runCatching discards that and any
        // other error, so a failed download returns normally without writing a file. The whole
        // body is held in memory before it is written.
        runCatching {
            getHttpModule.http.get {
                url(url)
                expectSuccess = true
            }.body<ByteArray>().let { byteArray ->
                File(path).run {
                    parentFile?.let { parent ->
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }
                    }
                    FileOutputStream(this).run {
                        write(byteArray)
                        close()
                    }
                }
            }
        }
    }

    fun exists(path: String?): Boolean {
        return when {
            // A null or empty path is false without consulting MediaUtils.
            !TextUtils.isEmpty(path) -> {
                MediaUtils.fileExists(path)
            }
            else -> {
                false
            }
        }

    }

    fun getFileName(path: String): String {
        return File(path).name
    }

    /**
     * Transcodes a HEIF/HEIC file at [cachedPath] to a JPEG in the image cache.
     * Returns [cachedPath] unchanged for non-HEIF inputs or if transcode fails.
     */
    fun transcodeHeifToJpegIfNeeded(originalPath: String, cachedPath: String): String {
        // A missing or empty cached file is returned unchanged without any decoding attempt.
        val cachedFile = File(cachedPath)
        if (!cachedFile.exists() || cachedFile.length() == 0L) {
            return cachedPath
        }
        // Either test is enough: a .heic or .heif original name, or a HEIF brand inside the cached
        // file whatever its name.
        val shouldDecode = isHeifExtension(originalPath) || isHeifIsoBmffBrand(cachedFile)
        if (!shouldDecode) {
            return cachedPath
        }
        val bitmap = decodeHeifToBitmap(cachedPath) ?: return cachedPath
        // The JPEG is written at quality 92; on success the new file's absolute path replaces
        // cachedPath. The bitmap is recycled in finally on both outcomes, so it must not be used
        // after this returns.
        return try {
            val outputFile = File(PathUtils.getImageCachePath("jpg", "_heif_aigc"))
            outputFile.parentFile?.let { parent ->
                if (!parent.exists()) {
                    parent.mkdirs()
                }
            }
            FileOutputStream(outputFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 92, outputStream)
            }
            outputFile.absolutePath
        } catch (error: Throwable) {
            logger().debug("FileUtil") {
                "transcode HEIF to JPEG failed, fallback to cached path: $cachedPath, error=$error"
            }
            cachedPath
        } finally {
            bitmap.recycle()
        }
    }

    fun unZip(unZipfileName: String?, mDestPath: String): Boolean {
        var destPath = mDestPath
        // A trailing slash is added so entry names can be appended directly, for example "out"
        // plus "a/b.txt" becomes "out/a/b.txt".
        if (!destPath.endsWith("/"))
            destPath = "$destPath/"
        var `in`: ZipInputStream? = null
        var out: BufferedOutputStream? = null
        val BUFFER_SIZE = 4096
        val BUFFER = ByteArray(BUFFER_SIZE)
        var flag = false
        val time = System.currentTimeMillis()
        try {
            `in` = ZipInputStream(
                BufferedInputStream(
                    FileInputStream(unZipfileName)
                )
            )
            var movie: ZipEntry?
            `in`.nextEntry.also { movie = it }
            while (movie != null) {
                val file = File(destPath + movie!!.name)
                val canonicalPath = file.canonicalPath
                // Skip entries that would resolve outside the destination directory.
                if (!canonicalPath.startsWith(File(destPath).canonicalPath + File.separator)) {
                    `in`.closeEntry()
                    `in`.nextEntry.also { movie = it }
                    continue
                }
                if (!movie!!.isDirectory) {
                    val fileDir = file.parentFile
                    if (!fileDir.exists()) {
                        fileDir.mkdirs()
                    }
                    out = BufferedOutputStream(
                        FileOutputStream(file), BUFFER_SIZE
                    )
                    var count = -1
                    // Reads until the current entry ends, since ZipInputStream returns -1 at the
                    // end of each entry rather than at the end of the archive.
                    while (`in`.read(BUFFER, 0, BUFFER_SIZE).also { count = it } != -1) {
                        out.write(BUFFER, 0, count)
                    }
                    out.flush()
                    out.close()
                } else {
                    file.mkdirs()
                }
                `in`.closeEntry()
                `in`.nextEntry.also { movie = it }
            }
            flag = true
        } catch (e: Throwable) {
            flag = false
        }
        // Both streams are closed here on success and on failure; close errors are ignored.
        out?.let {
            try {
                it.close()
            } catch (ignored: IOException) {
            }
        }
        `in`?.let {
            try {
                it.close()
            } catch (ignored: IOException) {
            }
        }
        return flag
    }

    @Throws(IOException::class)
    fun zipFilesTo(zipFile: File, files: List<File>) {
        if (zipFile.exists()) {
            zipFile.delete()
        }
        val out = ZipOutputStream(FileOutputStream(zipFile))
        out.use {
            for (file in files) {
                out.putNextEntry(ZipEntry(file.name))
                val fin = FileInputStream(file)
                fin.use {
                    val buffer = ByteArray(1024)
                    var size: Int
                    while (fin.read(buffer).also { size = it } != -1) {
                        out.write(buffer, 0, size)
                    }
                }
                out.closeEntry()
            }
        }
    }
}
