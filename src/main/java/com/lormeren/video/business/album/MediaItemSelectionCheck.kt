/*
 * Decides whether an album item may be selected, and shows a toast explaining any refusal. Checks
 * run in a fixed order: video resolution, then the selection count for batch or single mode, then
 * an image face or body detection or a video length limit. The first failing check returns false
 * right away, except that a detection or duration failure is only returned at the end. Selection
 * state comes in as Compose State values, so each call reads the current batch mode and selected
 * list.
 */
package com.lormeren.video.business.album

import android.view.Gravity
import android.widget.Toast
import androidx.compose.runtime.State
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.eraser.EraserScreen
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.utils.XToast
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

class MediaItemSelectionCheck(
    private val screen: AlbumScreen,
    private val isBatchAddMode: State<Boolean>,
    private val currentSelectedList: State<List<AlbumMediaItem>>
) {
    suspend operator fun invoke(mediaItem: AlbumMediaItem): Boolean {
        var canClick = true // 是否可以点击
        // 禁止4k视频
        if (mediaItem is AlbumMediaItem.VideoMediaItem) {
            // On the eraser route a long side of exactly 3840 is rejected too, so a 3840x2160
            // video is refused there but allowed elsewhere.
            val videoIs4K = screen.route == EraserScreen.route.getRoute() &&
                maxOf(mediaItem.width, mediaItem.height) >= 3840

            if (maxOf(mediaItem.width, mediaItem.height) > 3840 || videoIs4K) {
                Toast.makeText(
                    screen.requireContext(),
                    R.string.ab_video_400,
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }

        // 批量添加模式，特殊计数
        if (isBatchAddMode.value) {
            // 已经选了，可以点击。
            // 如果是批量添加，且是视频的话，不管超过上限多少，均可以点击
            val ignoreBatchCount =
                screen.startBatchAddMode && screen.whackySupportsVideo
                    && mediaItem is AlbumMediaItem.VideoMediaItem
            // The limit is the screen's maxBatchCount when batch add was started, and 10
            // otherwise.
            val batchCount = if (screen.startBatchAddMode) {
                screen.maxBatchCount
            } else {
                10
            }
            // For example, with a limit of 10 and 10 items selected, a new item is refused but an
            // item that is already selected still passes.
            canClick = ignoreBatchCount
                    || currentSelectedList.value.size < batchCount
                    || currentSelectedList.value.contains(mediaItem)

            if (!canClick) {
                val hint = when (screen.mediaType) {
                    MediaType.IMAGE -> R.string.ab_batch_reach_max_count
                    MediaType.VIDEO -> R.string.ab_video_count_max_count
                    // With no media type set, the generic count hint is used.
                    null -> R.string.ab_count_max_count
                }
                XToast.show(
                    screen.requireContext(),
                    screen.getString(hint, batchCount.toString()),
                    Gravity.CENTER,
                    0,
                    null
                )
            }
        } else {
            // 非多图逻辑，已经选过了，不允许再选
            canClick = currentSelectedList.value.isEmpty()
        }
        if (!canClick) return canClick

        // 检查内容是否符合当前模式
        // 第一步，看类型是否符合
        if (mediaItem.type == MediaType.IMAGE // 忽略视频
            && mediaItem is AlbumMediaItem.ImageMediaItem
            && screen.imageDetectionType != null
        ) {
            // 是需要检测的新路由类型进来的。才需要检测
            canClick = when (screen.imageDetectionType!!) {
                DetectionType.FACE -> { // face
                    val detectCount = screen.albumStateHolder.detectFaceCount(mediaItem)
                    // A face count of zero or below refuses the image.
                    if (detectCount <= 0) {
                        Toast.makeText(
                            screen.requireContext(),
                            R.string.ab_no_face_tip,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    detectCount > 0
                }

                DetectionType.BODY -> {
                    val detectCount = screen.albumStateHolder.detectBody(mediaItem)
                    if (!detectCount) {
                        Toast.makeText(
                            screen.requireContext(),
                            R.string.ab_login_hit,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    detectCount
                }
            }
        } else if (mediaItem is AlbumMediaItem.VideoMediaItem) {
            val duration = mediaItem.duration
            // The same limit is divided by 60000 for the message, so a limit of 600000 shows as
            // 10.
            if (duration > screen.albumStateHolder.videoLimitTime(screen.route)) {
                Toast.makeText(
                    screen.requireContext(),
                    if (screen.route == RalmeVelScreen.ROUTE.getRoute()) {
                        R.string.ab_fast_clip_videos_10m_input
                    } else {
                        R.string.ab_ai_headshots_videos_30m_input
                    }.let {
                        AppContextHolder.context.getString(
                            it,
                            "${screen.albumStateHolder.videoLimitTime(screen.route) / 60000}"
                        )
                    },
                    Toast.LENGTH_SHORT
                ).show()
                canClick = false
            }
        }

        return canClick
    }


}
