/*
 * Stores the saved trim file path, which later media-property reads rebuild from.
 */
package com.lormeren.video.business.enhance.video

import java.io.File

/**
 * 裁剪视频保存后记录裁剪文件路径。
 */
internal fun saveTrimVideoCoroutine(holder: VideoEnhanceStateHolder, videoFile: File) {
    holder.clipFilePath = videoFile.path
}
