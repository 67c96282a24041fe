package com.lormeren.video.utils

import com.nordadex.konnect.logger.Logger
import logging.LogTags
import java.io.File

@Suppress("SpellCheckingInspection")
fun File.makeDirs(): Boolean {
    // Creates only the ancestor directories, never this path itself. A null parent means success.
    val parentFile = parentFile
    try {
        // 向上迭代，确保父目录被创建
        if (parentFile != null) {
            val makeDirs = parentFile.makeDirs()
            if (!makeDirs) {
                return false
            }
            if (!parentFile.exists()) {
                return parentFile.mkdirs()
            }
        }
    } catch (t: Throwable) {
        // Any throwable is logged and reported as false.
        Logger.d(LogTags.tag(), null, { makeDirsErrorMessage(t) }, 3)
        return false
    }
    return true
}

private fun makeDirsErrorMessage(t: Throwable): String {
    return "make dirs error = $t"
}
