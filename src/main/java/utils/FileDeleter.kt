package utils

import java.io.File

/** Deletes cached files and folders; baseDir is the shared app files base folder once known. */
object FileDeleter {
    @Volatile
    @JvmStatic
    var baseDir: File? = null

    /** Deletes each file, folders with all they hold. */
    @JvmStatic
    fun delete(files: List<File>) {
        for (file in files) {
            file.deleteRecursively()
        }
    }
}
