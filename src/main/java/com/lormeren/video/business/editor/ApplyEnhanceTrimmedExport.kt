/*
 * Switches the project source to a trimmed export by passing that file's absolute path.
 */
package com.lormeren.video.business.editor

import java.io.File

/**
 * 功能：将掐头去尾导出的文件作为当前源切换进工程。
 *
 * 技术实现：以导出文件的绝对路径调用 applyEnhanceTrimmedSource。
 */
private suspend fun VideoStudioStateHolder.applyEnhanceTrimmedExport(exportFile: File) {
    applyEnhanceTrimmedSource(exportFile.absolutePath)
}
