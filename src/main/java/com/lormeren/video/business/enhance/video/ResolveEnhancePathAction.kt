/*
 * Picks the input file path for an enhance request.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File

/**
 * 抽出 enhance 路径解析。
 *
 * 回退顺序：
 * 1. repair 参数 ai_color == 1 → `enhanceSettingRepository.aiColorPath`，为空则用源文件 path
 * 2. clipFilePath 非空 + 存在 → 使用
 * 3. 否则用源文件 path
 */
internal class ResolveEnhancePathAction(
    private val enhanceParams: EnhanceCallback?,
    private val holder: VideoEnhanceStateHolder,
    private val selectMedia: MediaItem,
) {

    operator fun invoke(): String {
        // With ai_color == 1 the clip is never checked. For example, a null aiColorPath yields
        // selectMedia.path even when a clip file exists.
        if (enhanceParams is AiRepairClient.AiRepairParams && enhanceParams.ai_color == 1) {
            return holder.enhanceSettingRepository.aiColorPath ?: selectMedia.path
        }
        val clip = holder.clipFilePath
        // An empty string, or a path whose file no longer exists, falls through to the source
        // media path.
        if (!clip.isNullOrEmpty() && File(clip).exists()) return clip
        return selectMedia.path
    }
}
