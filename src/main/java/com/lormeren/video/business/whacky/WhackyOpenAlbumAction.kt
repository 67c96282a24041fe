/*
 * Click handler that logs a guide-click event, then either keeps or resets the screen's pick
 * state, then opens the album picker for images, videos or multi-select video. Whether a category
 * id is present decides between releasing the resume-task binding, which leaves selection alone,
 * and clearing every album-related state. A blank title falls back to one of three string
 * resources chosen by the same media flags.
 */
package com.lormeren.video.business.whacky

import android.content.Context
import androidx.compose.runtime.MutableState
import analytics.getAnalytics
import com.lormeren.video.business.album.AlbumNavigator
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlin.collections.emptyList

class WhackyOpenAlbumAction(
    private val memeId: String,
    private val categoryId: String?,
    private val screen: WhackyPlayScreen,
    private val title: String,
    private val isMultiSelect: Boolean,
    private val isVideo: Boolean,
    private val maxDuration: Long?,
    private val guideText: String,
    private val maxCount: Int,
    private val resumeTaskState: MutableState<Boolean>,
    private val selectedAlbumState: MutableState<String?>,
    private val albumListState: MutableState<List<String>>,
    private val pendingTaskState: MutableState<Pair<MediaItem.VideoItem, String>?>,
    private val errorState: MutableState<String?>,
    private val context: Context,
) : Function0<Unit> {

    override fun invoke() {
        // 埋点，事件名: meme_guide_click
        if (memeId.isNotEmpty() && memeId != "0") {
            // Logged only for a non-empty memeId other than "0"; guideText fills the builder's
            // second value, so it is dropped when blank.
            getAnalytics().logEvent(
                "meme_guide_click",
                AlertDialogUpdate(memeId, guideText)
            )
        }
        
        // With a non-blank category the stateHolder releases its resume binding and
        // resumeTaskState becomes true; otherwise selection, album list, pending task and error
        // all go back to null or empty.
        if (!categoryId.isNullOrBlank()) {
            screen.stateHolder.releaseResumeTaskBindingForNewPick()
            resumeTaskState.value = true
        }else{
            screen.stateHolder.clearAlbumSelection()
            selectedAlbumState.value = null
            albumListState.value = emptyList()
            pendingTaskState.value = null
            errorState.value = null
        }
        
        // 判断素材类型
        val effectiveTitle = if (title.isNotBlank()) {
            title
        } else {
            // Multi-select video, single video and every other case each get their own resource
            // string.
            when {
                isMultiSelect && isVideo -> context.getString(2131888226)
                isVideo -> context.getString(2131888228)
                else-> context.getString(2131888227)
            }
        }
        
        // Passes gif and webp as the extension array and "meme" as the source tag; the selectable
        // count is maxCount only in multi-select, otherwise 1, and a blank guideText becomes null.
        AlbumNavigator.navigateToAlbum(
            screen.navController,
            effectiveTitle,
            null,
            null,
            when {
                // Multi-select video passes no media type filter; single video filters to VIDEO
                // and all other cases to IMAGE.
                isMultiSelect && isVideo -> null
                isVideo -> MediaType.VIDEO
                else -> MediaType.IMAGE
            },
            null,
            arrayOf("gif", "webp"),
            null,
            false,
            "meme",
            maxDuration,
            guideText.takeIf { it.isNotBlank() },
            if (isMultiSelect) maxCount else 1,
            isVideo,
            false,
            null,
            0
        )
    }
}
