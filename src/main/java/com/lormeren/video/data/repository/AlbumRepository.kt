package com.lormeren.video.data.repository

import android.content.Context
import com.lormeren.video.R
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.nordadex.androidx.arch.core.data.datasource.media.Bucket
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaProvider
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlbumRepository(
    private val context: Context,
    private val mediaProvider: MediaProvider,
    private val commonDisposablePreferences: FlagPreferences
) : BaseRepository("album_repository", 1) {
    /**
     * 选中的单个媒体
     */
    private val selectedMedia = MutableStateFlow<MediaItem?>(null)

    /**
     * 选中的多个媒体
     */
    private val selectedMedias = MutableStateFlow<List<MediaItem>>(emptyList())

    val selectedMediaFlow = selectedMedia.asStateFlow()

    /** The selected media under the name the remove-bg screen reads it by. */
    val currentMedia
        get() = selectedMediaFlow

    val selectedMediasFlow = selectedMedias.asStateFlow()

    suspend fun getBuckets(mediaType: MediaType?): List<Bucket> {
        val buckets = mutableListOf<Bucket>()
        val allBucket = if (mediaType == null) {
            mediaProvider.queryAllBuckets()
        } else {
            mediaProvider.queryBuckets(mediaType)
        }
        if (allBucket.isNotEmpty()) {
            // The combined entry reuses the first bucket's other fields, with the id -1 (all
            // buckets, as getMedias reads it), a localized name and the summed size; sizes 3 and 5
            // give 8. An empty provider result yields an empty list.
            buckets.add(
                allBucket.first().copy(
                    id = -1L,
                    displayName = context.getString(R.string.common_all),
                    size = allBucket.sumOf { it.size },
                )
            )
        }
        // 将 Camera 和 所有相册放在一起然后重新排序
        val priorities = mapOf("Camera" to 0, "Screenshots" to 1)
        // This is a stable sort on displayName: Camera first, Screenshots second, and the rest keep
        // provider order.
        val sortedBuckets = allBucket.sortedWith(compareBy({ priorities[it.displayName] ?: Int.MAX_VALUE }))
        buckets.addAll(sortedBuckets)
        return buckets
    }

    /**
     * A null or -1 bucketId queries all buckets. Videos whose duration is missing or not positive
     * are dropped, as are items whose extension after the last dot is in limitFormats; the match
     * is case-sensitive.
     */
    suspend fun getMedias(
        bucketId: Long?, mediaType: MediaType, limitFormats: Array<String>?
    ): List<MediaItem> {
        // 查询目标媒体
        val originalMedias = if (bucketId != null && bucketId != -1L) {
            mediaProvider.queryMedias(bucketId, mediaType)
        } else {
            mediaProvider.queryMedias(null, mediaType)
        }
        // 应用媒体过滤
        return originalMedias.filter { mediaItem ->
            !(mediaType == MediaType.VIDEO && ((mediaItem as? MediaItem.VideoItem)?.duration ?: 0L) <= 0L ||
                    // limit相册格式
                    (limitFormats?.contains(
                        mediaItem.path.substringAfterLast(
                            ".",
                            ""
                        )
                    ) == true))
        }
    }

    suspend fun getMedia(id : Long, mediaType: MediaType): MediaItem? = when (mediaType) {
        MediaType.IMAGE -> mediaProvider.queryImage(id)
        MediaType.VIDEO -> mediaProvider.queryVideo(id)
    }

    suspend fun selectMedia(id : Long, mediaType: MediaType) {
        val media = when (mediaType) {
            MediaType.IMAGE -> mediaProvider.queryImage(id)
            MediaType.VIDEO -> mediaProvider.queryVideo(id)
        }
        // 将查询的媒体set给选中列表
        selectedMedia.value = media
        // Keeps both flows consistent, so a media that cannot be found clears both selections.
        selectedMedias.value = listOfNotNull(selectedMedia.value)
    }

    /**
     * 根据传入的媒体列表更新数据源。
     *
     * 1.根据传入的媒体列表更新选中的媒体列表
     *
     * 2.将更新后的媒体列表中的第一个媒体设置为选中的第一个媒体
     *
     * @param medias 需要更新的媒体列表。
     */
    fun updateMedias(medias: List<MediaItem>) {
        // The first item of each id is kept; an empty list sets the single selection to null.
        val uniqueMedias = medias.distinctBy { it.id }
        selectedMedias.value = uniqueMedias
        selectedMedia.value = selectedMedias.value.firstOrNull()
    }


    /**
     * 清除选择列表
     */
    fun clearSelection() {
        selectedMedia.value = null
        selectedMedias.value = emptyList()
    }
}
