package files

import android.content.Context
import java.io.File

/** File helpers of the web view SDK and the media engine. */
object FileUtils {
    /** Whether path names an existing file; false for null or empty. */
    @JvmStatic
    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** Deletes file, or a folder with everything in it; true when nothing is left. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    /** Deletes file; a folder only with recursive, then with everything in it. True when it is gone. */
    @JvmStatic
    fun delete(file: File, recursive: Boolean): Boolean =
        !file.exists() || if (recursive) file.deleteRecursively() else file.delete()

    /** The media engine's cache folder, "mtmv" under the app's cache folder, created if missing. */
    @JvmStatic
    fun getAndMkdirsMTMVCacheDir(context: Context): String {
        val dir = File(context.cacheDir, "mtmv")
        dir.mkdirs()
        return dir.absolutePath
    }

    /** The text after the last dot of fileName, "" when there is none. */
    @JvmStatic
    fun getFileExtension(fileName: String?): String {
        if (fileName.isNullOrEmpty()) return ""
        val dot = fileName.lastIndexOf('.')
        return if (dot < 0 || dot == fileName.length - 1) "" else fileName.substring(dot + 1)
    }
}
