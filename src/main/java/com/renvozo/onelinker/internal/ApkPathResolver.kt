package com.renvozo.onelinker.internal

import java.io.File

/**
 * Finds where an app archive lives now when the recorded path is gone, as after an update moves
 * the app to a new install directory ("<package>-<suffix>"): the sibling directory of the same
 * package that holds an archive of the same name.
 */
internal object ApkPathResolver {
    fun findApkPath(archivePath: String): String? {
        val archive = File(archivePath)
        val installDir = archive.parentFile ?: return null
        val root = installDir.parentFile ?: return null
        val packageName = installDir.name.substringBefore('-')
        val candidates = root.listFiles() ?: return null
        return candidates
            .filter { it.isDirectory && it.name != installDir.name && it.name.startsWith("$packageName-") }
            .map { File(it, archive.name) }
            .firstOrNull { it.isFile }
            ?.path
    }
}
