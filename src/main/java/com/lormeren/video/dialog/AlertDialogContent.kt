/*
 * Renders the body of an alert dialog into a column: an optional 4:3 media preview, then a card
 * holding the title, the subtitle and up to two action buttons. The class is itself the composable
 * column content, so an instance can be passed wherever a `ColumnScope` lambda is expected, and
 * every input is fixed when it is constructed. The preview is an image shown through Glide, or a
 * video player wired to the caller-owned `playerState` and `textureState`. Spacer boxes are added
 * only where the items on both sides of them exist, and `style` with `darkTheme` decides how the
 * buttons are laid out and drawn.
 */
package com.lormeren.video.dialog

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.home.TextureUrlVideoPlayer
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import theme.DarkAppColors
import theme.LightAppColors
import theme.appColors
import widgets.backgroundAlphaBox
import widgets.backgroundBox

class AlertDialogContent(
    val imageUrl: String?,
    val darkTheme: Boolean,
    val mediaType: MediaType,
    val playerState: MutableState<VideoSizeTransformListener?>,
    val textureState: MutableState<TextureView?>,
    val title: String?,
    val subtitle: String?,
    val style: AlertDialogStyle,
    val primaryText: String?,
    val secondaryText: String?,
    val onSecondaryClick: () -> Unit,
    val onPrimaryClick: () -> Unit
) : @Composable (ColumnScope) -> Unit {

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    override fun invoke(receiver: ColumnScope) {
        // Media preview at the top of the card, 4:3
        val mediaModifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f)
        // A null `imageUrl` skips the preview completely, with no space reserved for it.
        imageUrl?.let {
            // Any media type other than IMAGE goes to the video branch.
            if (mediaType == MediaType.IMAGE) {
                GlideImage(
                    model = it, contentDescription = null,
                    modifier = mediaModifier, contentScale = ContentScale.Crop
                )
            } else {
                // Remembered, so each recomposition hands the player the same no-op callback
                // instance.
                val playerCallback = remember { { _: Any -> } }
                // Both wrappers are remembered without keys, so they keep the `MutableState`
                // objects passed on first composition even if later compositions pass different
                // ones.
                val stateUpdater = remember { PlayerStateUpdater(playerState) }
                val textureUpdater = remember { TextureViewStateSetter(textureState) }
                TextureUrlVideoPlayer(
                    modifier = mediaModifier, url = it,
                    onReady = playerCallback,
                    listener = stateUpdater,
                    textureView = textureUpdater
                )
            }
        }
        // The padding comes before the background, so the 24dp top and bottom gaps fall outside
        // the coloured card; the colour comes straight from `darkTheme`, while the texts use
        // `appColors()`.
        Column(
            Modifier.fillMaxWidth().padding(top = 24.dp, bottom = 24.dp).background(
                color = if (darkTheme) DarkAppColors.cardBackground else LightAppColors.cardBackground
            )
        ) {
            title?.let {
                Text(
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(), text = it,
                    color = appColors().textPrimary,
                    fontWeight = FontWeight.Bold, fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
            // The gap appears only between two texts; for example, a title alone gets no 12dp box
            // below it.
            if (title != null && subtitle != null) {
                backgroundBox(12.dp)
            }
            subtitle?.let {
                Text(
                    modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(), text = it,
                    color = appColors().textSecondary,
                    fontWeight = FontWeight.Normal, fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            when (style) {
                // Both vertical styles render identically here; only `darkTheme` changes which
                // button composables are drawn.
                AlertDialogStyle.VERTICAL, AlertDialogStyle.DARK_VERTICAL_DANGER -> {
                    // Buttons stacked: secondary on top, primary below
                    if (primaryText != null || secondaryText != null) {
                        // A 24dp gap separates the texts from the buttons, and it is skipped when
                        // there are no buttons.
                        backgroundBox(24.dp)
                    }
                    // The secondary action is stacked first; in dark theme it is drawn with
                    // `primaryTextButton`, so the composable's name does not match the callback it
                    // triggers.
                    secondaryText?.let {
                        if (darkTheme) {
                            primaryTextButton(
                                modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
                                text = it, onClick = onSecondaryClick
                            )
                        } else {
                            gradientButton(
                                modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
                                text = it, onClick = onSecondaryClick
                            )
                        }
                    }
                    if (primaryText != null && secondaryText != null) {
                        // The gap between the stacked buttons is 24dp in dark theme and 8dp in
                        // light theme, and it exists only when both buttons do.
                        backgroundBox(if (darkTheme) 24.dp else 8.dp)
                    }
                    // The primary action sits below, drawn with `secondaryTextButton` in dark
                    // theme and `roundedButton` in light theme.
                    primaryText?.let {
                        if (darkTheme) {
                            secondaryTextButton(
                                modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
                                text = it, onClick = onPrimaryClick
                            )
                        } else {
                            roundedButton(
                                modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
                                text = it, onClick = onPrimaryClick
                            )
                        }
                    }
                }
                // This layout ignores `darkTheme` when choosing buttons, always using
                // `solidButton` and `gradientButton`.
                AlertDialogStyle.HORIZONTAL -> {
                    // Buttons side by side with equal weight: primary left, secondary right
                    if (primaryText != null || secondaryText != null) {
                        backgroundBox(20.dp)
                        // Each button has weight 1f, so two buttons share the row equally, and a
                        // single button fills it.
                        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
                            primaryText?.let {
                                solidButton(modifier = Modifier.weight(1f), text = it, onClick = onPrimaryClick)
                            }
                            if (primaryText != null && secondaryText != null) {
                                // The 16dp gap between the two buttons is drawn without a
                                // background.
                                backgroundAlphaBox(16.dp, showBackground = false)
                            }
                            secondaryText?.let {
                                gradientButton(modifier = Modifier.weight(1f), text = it, onClick = onSecondaryClick)
                            }
                        }
                    }
                }
            }
        }
    }
}
