/*
 * Renders a popup's media as a tappable card: a Glide image when the media reports itself as an
 * image, and otherwise a video player drawing into a TextureView. Both branches share one
 * modifier, so they get the same width, the same height cap and the same tap action. The two
 * MutableState holders from the caller link the player and the listener. The player's TextureView
 * is stored in one of them, and the listener held in the other is added to the player, so that
 * listener can reach the view once a video size is known.
 */
package com.lormeren.video.dialog

import android.view.TextureView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.home.TextureUrlVideoPlayer
import com.lormeren.video.data.database.entity.PopupConfig
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * Card content of the popup dialog. Renders the popup media, a static
 * [GlideImage] for images and a [TextureUrlVideoPlayer] for videos, filling
 * the width up to a height of 500dp and calling [onClick] when tapped.
 */
internal class PopupCardContent(
    private val onClick: () -> Unit,
    private val config: PopupConfig,
    private val aspectListener: MutableState<VideoAspectRatioListener>,
    private val textureView: MutableState<TextureView?>,
) : @Composable
    (ColumnScope) -> Unit {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun invoke(scope: ColumnScope) {
        run {
            // indication = null removes the press ripple. The interaction source is remembered so
            // it is not recreated on recomposition. The click lambda is remembered with onClick as
            // its key, so a new callback replaces the old one.
            val clickableModifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 500.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(onClick) { { onClick() } },
                    )
            val media = config.media
            // Only isImg() selects the image path. Any other media type, including unknown ones,
            // goes to the video player.
            if (media.isImg()) {
                GlideImage(
                    model = media.url,
                    contentDescription = null,
                    modifier = clickableModifier,
                    contentScale = ContentScale.FillWidth,
                )
            } else {
                // onReady ignores its argument. The listener callback reads aspectListener.value
                // when the player invokes it, not when this composes. The textureView callback
                // writes the created view into the shared state, where the aspect listener later
                // reads its width.
                TextureUrlVideoPlayer(
                    modifier = clickableModifier,
                    url = media.url,
                    onReady = remember { { _ -> } },
                    listener = remember { { player -> player.addListener(aspectListener.value) } },
                    textureView = remember { { view -> textureView.value = view } },
                )
            }
        }
    }
}
