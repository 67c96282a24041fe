/*
 * Has two modes chosen by kind, as typed in the KDoc. Kind 0 fills a click event for a recent
 * album item with fixed page, position and source labels. It adds media fields that differ for
 * video and image items. Every other kind ties a lifecycle observer to a DisposableEffect. The
 * observer is added to the owner's lifecycle and removed when the effect is disposed. The callback
 * returns Unit for kind 0, and the DisposableEffectResult from onDispose otherwise.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lormeren.video.business.tutorials.LifecycleStateObserver
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * For kind 0, source is the tab String, state is an AlbumMediaItem and event is an
 * AnalyticsEventBuilder. Any other kind expects a LifecycleOwner, a MutableState<Lifecycle.Event?> and a
 * DisposableEffectScope, and returns the onDispose result.
 */
class AlbumEventLogger(
    private val kind: Int,
    private val source: Any,
    private val state: Any
) : (Any) -> Any {

    override fun invoke(event: Any): Any {
        return when (kind) {
            0 -> {
                val fromTab = source as String
                val clickedItem = state as AlbumMediaItem
                (event as AnalyticsEventBuilder).apply {
                    addStringParam("from_tab", fromTab)
                    addStringParam("page_name", "首页")
                    addStringParam("add_position", "全局")
                    addStringParam("media_from", "Recent")
                    // The value comes before the key in addIntParam and addLongParam. Any type
                    // other than VIDEO, not only IMAGE, is reported as 2.
                    addIntParam(
                        if (clickedItem.type == MediaType.VIDEO) 1 else 2,
                        "media_type"
                    )
                    // module_id is always sent, always as an empty string.
                    addStringParam("module_id", "")
                    // Both the type flag and the subclass must agree. An item whose type says
                    // VIDEO but which is not a VideoMediaItem, or the same for images, gets none
                    // of the fragment, duration, frame rate or picture count fields.
                    if (clickedItem.type == MediaType.VIDEO && clickedItem is AlbumMediaItem.VideoMediaItem) {
                        addStringParam("fragment", "1")
                        addLongParam(clickedItem.duration, "video_time")
                        // Videos always report 60 as frame_rate, whatever the clip's real rate.
                        // Their duration comes from the item itself.
                        addIntParam(60, "frame_rate")
                        addIntParam(0, "picture_number")
                    } else if (clickedItem.type == MediaType.IMAGE && clickedItem is AlbumMediaItem.ImageMediaItem) {
                        addStringParam("fragment", "0")
                        addLongParam(0L, "video_time")
                        addIntParam(0, "frame_rate")
                        // An image counts as one picture with zero duration and frame rate.
                        addIntParam(1, "picture_number")
                    }
                }
                Unit
            }
            else -> {
                val lifecycleOwner = source as LifecycleOwner
                @Suppress("UNCHECKED_CAST")
                val selfXDp = state as MutableState<Lifecycle.Event?>

                (event as DisposableEffectScope).run {
                    // The observer receives the same MutableState the caller holds, so both share
                    // one state object.
                    val observer = LifecycleStateObserver(selfXDp)

                    lifecycleOwner.lifecycle.addObserver(observer)

                    // Removing the observer here keeps it from staying registered on the owner's
                    // lifecycle after the effect leaves composition or restarts with new keys.
                    onDispose {
                        lifecycleOwner.lifecycle.removeObserver(observer)
                    }
                }
            }
        }
    }
}
