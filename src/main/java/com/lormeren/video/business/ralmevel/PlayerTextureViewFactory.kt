/*
 * Builds a TextureView that fills its parent (-1 is MATCH_PARENT for both sides) and clips to a
 * rounded outline with the given corner radius. It also attaches the view to the player as its
 * video surface.
 */
package com.lormeren.video.business.ralmevel

import android.content.Context
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlayer
import com.renvozo.library.mtsubxml.widget.RoundOutlineProvider

class PlayerTextureViewFactory(
    val player: ExoPlayer,
    val cornerRadius: Float
) : Function1<Context, View> {
    override fun invoke(ctx: Context): View {
        return TextureView(ctx).apply {
            setLayoutParams(ViewGroup.LayoutParams(-1, -1))
            setClipToOutline(true)
            outlineProvider = RoundOutlineProvider(this@PlayerTextureViewFactory.cornerRadius)
            player.setVideoTextureView(this)
        }
    }
}
