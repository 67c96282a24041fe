/*
 * Loads the selected media, reads its properties, initializes the MediaKit preview and then picks
 * the starting tab and action. Property info must be read first, because the MediaKit config takes
 * its output width and height from it. If no property info is available, MediaKit is not
 * initialized and no branch runs; only the closing log is written. Multi-task or restored entries
 * stay on Enhance. Otherwise, a duration within the trim limit leads to AI repair or enhancement,
 * and a longer one opens the Trim tab with a default selection.
 */
package com.lormeren.video.business.enhance.video

import android.content.Context
import android.widget.FrameLayout
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.BottomTabMode
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import media.listeners.CompositeMediaListener
import logging.LoggerProvider

/**
 * 协程函数：初始化 MediaKit 预览，并按入口与时长分流到增强 / AI 修复 / 裁剪。
 */
internal suspend fun initMediaKitCoroutine(holder: VideoEnhanceStateHolder, playerContainer: FrameLayout, bgColorStr: String, adapter: CompositeMediaListener) {
    Logger.info(LoggerProvider.logger(), "VideoEnhance", { "MediaKit:initMediaKit start, isFromMultiTask=${holder.isFromMultiTask.value}" })
    // Suspends until selectedMedia emits a non-null item. Only that first item is used, so later
    // selection changes do not re-run this setup.
    val item = holder.selectedMedia.filterNotNull().first().also { holder.media = it }
    val context: Context = playerContainer.context.applicationContext

    // 在 MediaKit 初始化前加载媒体属性
    holder.mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(context, item)
    // A clip path is present once a trimmed video has been saved; for video items the property
    // info is then rebuilt from that clip instead of the source.
    val velocityClipPath = holder.clipFilePath
    if (!velocityClipPath.isNullOrEmpty() && item is MediaItem.VideoItem) {
        holder.rebuildMediaPropertyInfo(context, velocityClipPath)
    }

    holder.mediaPropertyInfo?.let { mediaPropertyInfo ->
        holder.trimParams.updateTrimRange(holder.trimParams.trimLimitMs, holder.currentTrimSourceDurationMs())
        holder.mediaKitConfig = MediaKitConfig(
            outputWidth = mediaPropertyInfo.realWidth,
            outputHeight = mediaPropertyInfo.realHeight,
            viewBgColor = bgColorStr
        )
        Logger.info(LoggerProvider.logger(), "VideoEnhance", { "MediaKit:initMediaKit MediaKitHelper start init" })
        holder.mediaKitHelper.initMediaKit(
            playerListener = PlayerListener(holder, context),
            mtMediaListener = adapter,
            mediaKitConfig = holder.mediaKitConfig!!,
            playerContainer = playerContainer
        )
        Logger.info(LoggerProvider.logger(), "VideoEnhance", { "MediaKit:initMediaKit MediaKitHelper init end" })
        // Read after init; this duration decides between the normal and trim branches, e.g. with a
        // 60000 ms limit, 45000 ms is normal and 90000 ms is trim.
        val durationMs = holder.currentTrimSourceDurationMs()

        when {
            // Checked first, so a restored or multi-task video stays on Enhance and never opens
            // Trim, whatever its length.
            holder.isFromMultiTask.value || holder.isRestoredFromBackground.value -> {
                Logger.info(LoggerProvider.logger(), "VideoEnhance", { "画质修复-initMediaKit: 作品集/恢复分支, isFromMultiTask=${holder.isFromMultiTask.value}, isRestored=${holder.isRestoredFromBackground.value}" })
                holder.setupMediaKitData(context, buildTrimTimeLine = true)
                holder._isVideoTrimShowing.value = false
                holder.switchBottomTabMode(BottomTabMode.Enhance) // 停留在增强 Tab
                Logger.info(LoggerProvider.logger(), "VideoEnhance", { "画质修复-initMediaKit: 作品集/恢复分支完成, 已 switchBottomTabMode(Enhance)" })
            }

            durationMs <= holder.trimParams.trimLimitMs -> {
                Logger.info(LoggerProvider.logger(), "VideoEnhance", { "画质修复-initMediaKit: 普通入口, duration=$durationMs, enhanceType=${holder.enhanceType}, bottomTabMode.value=${holder.bottomTabMode.value}, isRestored=${holder.isRestoredFromBackground.value}" })
                holder.setupMediaKitData(context, buildTrimTimeLine = true)
                holder._isVideoTrimShowing.value = false
                when {
                    // AI 修复：Pro 且非恢复态时启动 Pro 修复，否则在未选 Tab 时进入 AI 修复 Tab
                    holder.enhanceType == EnhanceType.AI_REPAIR -> {
                        when {
                            // Pro repair starts without switching the tab; otherwise the AI repair
                            // tab is chosen only when no tab is set yet, keeping a tab that was
                            // already chosen.
                            holder.isAiRepairPro && !holder.isRestoredFromBackground.value -> holder.startAiRepairProIfNeeded()
                            holder.bottomTabMode.value == null -> holder.switchBottomTabMode(BottomTabMode.AiRepair)
                        }
                    }
                    else -> {
                        if (holder.bottomTabMode.value == null) holder.switchBottomTabMode(BottomTabMode.Enhance)
                        // The expression `?.isEmpty() != false` is true for both a null and an
                        // empty path, so enhancement runs only when no enhanced video exists and
                        // the state is not restored.
                        if (!holder.isRestoredFromBackground.value && holder.enhanceVideoPath?.isEmpty() != false) {
                            holder.enhance()
                        }
                    }
                }
                Logger.info(LoggerProvider.logger(), "VideoEnhance", { "画质修复-initMediaKit: 普通分支完成, bottomTabMode=${holder.bottomTabMode.value}" })
            }

            else -> {
                Logger.info(LoggerProvider.logger(), "VideoEnhance", { "画质修复-initMediaKit: 时长=$durationMs>${holder.trimParams.trimLimitMs}ms 走裁剪分支, switchBottomTabMode(Trim), 保存置灰" })

                holder.trimParams.run {
                    // trim 默认选区从视频开头开始
                    trimStartMs.value = 0L
                    // The end is capped at the limit, and a non-positive duration falls back to
                    // the limit, e.g. duration 90000 ms with limit 60000 ms gives 60000 ms.
                    trimEndMs.value = durationMs.takeIf { it > 0L }?.coerceAtMost(trimLimitMs) ?: trimLimitMs
                }
                // Unlike the other branches, the trim timeline is not built here.
                holder.setupMediaKitData(context, buildTrimTimeLine = false)
                holder.switchBottomTabMode(BottomTabMode.Trim) // 直接进入裁剪 Tab
                holder._isVideoTrimShowing.value = true
            }
        }
    }
    Logger.info(LoggerProvider.logger(), "VideoEnhance", { "MediaKit:initMediaKit end, bottomTabMode=${holder._bottomTabMode.value}" })
}
