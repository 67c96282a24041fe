package com.lormeren.video.business.album

import com.lormeren.video.R
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import page.PageArgument

class AlbumMagicResultHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Kind 0 returns the builder from addListener, so the caller can keep chaining.
            val function = target as (Boolean) -> Unit
            val image = p1 as com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>
            image.addListener(GlideImageLoadListener(function))
        }
        else -> {
            val screen = target as MagicBackgroundScreen
            when (val result = p1 as PageArgument) {
                // A preset tapped in the recommendation row generates from its description.
                is PageArgument.Prompt -> screen.stateHolder.generate(result.prompt, isRecommended = true)
                is PageArgument.Album -> {
                    // The row's album entry opens the album for images only and then marks the jump
                    // in the state holder.
                    screen.navController.navigateToAlbum(
                        screen.getString(R.string.magic),
                        null,
                        mediaType = MediaType.IMAGE,
                    )
                    // This runs after the navigate call returns.
                    screen.stateHolder.markJumpToAlbum()
                }
                else -> Unit
            }
            Unit
        }
    }
}
