package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

/** Maps a video item to its id. */
class MediaPathSelector : (Any) -> Any {
    /**
     * Returns the item id. Any input that is not a VideoItem throws ClassCastException.
     */
    override fun invoke(item: Any): Any = (item as MediaItem.VideoItem).id
}
