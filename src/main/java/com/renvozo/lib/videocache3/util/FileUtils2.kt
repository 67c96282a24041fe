/*
 * Deletes single files and whole folder trees, measures total size on disk, writes text files, and
 * builds a path report used when a write fails. deleteRecursively and computeSize walk directories
 * depth-first. writeTextToFile swallows every exception and logs it, adding the describePath
 * report only when logging is enabled. LastModifiedComparator orders files oldest first.
 */
package com.renvozo.lib.videocache3.util

import com.renvozo.lib.videocache3.main.VideoCacheLogger
import java.io.File

internal object FileUtils2 {

  fun deleteFile(file: File): Boolean {
    if (!file.isDirectory && file.exists()) {
      // 先尝试修改文件名
      val newPath = File(file.absolutePath + System.currentTimeMillis())
      // The rename result is ignored; if the rename fails, newPath does not exist, so delete
      // returns false and the original file stays in place.
      file.renameTo(newPath)
      return newPath.delete()
    }
    // Directories and missing paths return false without touching the disk.
    return false
  }

  fun deleteRecursively(folder: File): Boolean {
    if (!folder.exists()) {
      return false
    }
    if (folder.isFile) {
      return deleteFile(folder)
    }
    val files = folder.listFiles()
    files?.forEach {
      if (it.isDirectory) {
        deleteRecursively(it)
      } else {
        deleteFile(it)
      }
    }
    // The results of deleting children are ignored, but this delete fails if any child remained,
    // so the return value still reports whether the whole tree is gone.
    return folder.delete()
  }

  /**
   * 获取完整路径的诊断信息，定位创建失败的原因
   *
   * @param file 最后要创建的文件
   * @return 描述路径状态的字符串
   */
  @JvmStatic
  fun describePath(file: File): String {
    val sb = StringBuilder()
    var current: File? = file
    // 从文件向上回溯到根目录，检查路径有效性
    while (current != null) {
      val exists = if (current.exists()) "EXISTS" else "MISSING"
      sb.append("\n  [$exists] ")
      when {
        current.isDirectory -> sb.append("Dir: ")
        current.isFile -> sb.append("File: ")
        else -> sb.append("Unknown: ")
      }
      sb.append(current.absolutePath)
      current = current.parentFile
    }
    return sb.toString()
  }

  fun computeSize(file: File): Long {
    return if (file.isFile) {
      file.length()
    } else {
      // A null listing, from a missing path or an I/O error, counts as 0 bytes.
      file.listFiles()?.sumOf { computeSize(it) } ?: 0L
    }
  }

  @JvmStatic
  fun writeTextToFile(filePath: String, content: String) {
    try {
      val file = File(filePath)
      file.writeText(content)
    } catch (e: Exception) {
      if (VideoCacheLogger.isEnabled()) {
        val diagnostic = describePath(File(filePath))
        VideoCacheLogger.logErrorWithThrowable("writeTextToFile failed. Path detail: $diagnostic", e)
      } else {
        VideoCacheLogger.logErrorWithThrowable("writeTextToFile", e)
      }
    }
  }

  /**
   * Sorts ascending by lastModified, so the oldest file comes first and equal times compare as 0.
   */
  class LastModifiedComparator : Comparator<File> {
    override fun compare(lhs: File, rhs: File): Int {
      val lhsLastModified = lhs.lastModified()
      val rhsLastModified = rhs.lastModified()
      return if (lhsLastModified < rhsLastModified) {
        -1
      } else if (lhsLastModified == rhsLastModified) {
        0
      } else {
        1
      }
    }
  }

}
