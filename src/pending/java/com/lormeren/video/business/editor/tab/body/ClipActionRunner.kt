package com.lormeren.video.business.editor.tab.body

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumNavigator
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * kind 0 runs the given lambda. Any other kind opens the album limited to videos, with
 * RalmeVelScreen passed as from.
 */
class ClipActionRunner(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val f = target as () -> Unit
            f()
            Unit
        }
        else -> {
            val r = target as RalmeVelScreen
            val nav = r.navController
            val title = r.getString(R.string.clip_add_video)
            val route = RalmeVelScreen
            AlbumNavigator.navigateToAlbum(
                nav,
                albumTitle = title,
                from = route,
                mediaType = MediaType.VIDEO,
                fromModule = "aiclip",
            )
            Unit
        }
    }
}
