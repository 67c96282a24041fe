package com.renvozo.library.mtaigc.resource

import android.graphics.Bitmap.CompressFormat
import java.io.File
import util.release

/**
 * Uploads a local image as it is: toFile hands back the file at the path unchanged, and release
 * deletes a file that was made for the upload (such as a bitmap's cache file).
 */
class ImageTransformation {

    fun toFile(path: String, format: CompressFormat): File {
        return File(path)
    }

    fun release(file: File) {
        file.release()
    }
}
