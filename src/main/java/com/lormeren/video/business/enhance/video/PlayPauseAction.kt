/*
 * Zero-argument callback switched by kind: kind 0 toggles playback through the screen's state
 * holder and returns Unit, and any other kind returns a LayerDrawable loaded through the
 * controller's RecyclerView context.
 */
package com.lormeren.video.business.enhance.video

import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.renvozo.library.mtsubxml.ui.ScrollShadowController

internal class PlayPauseAction(
    private val captured: Any?,
    private val kind: Int,
) : () -> Any? {
    operator override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val screen = captured as VideoEnhanceScreen
                if (screen.enhanceStateHolder.isPlaying.value) {
                    screen.enhanceStateHolder.pause()
                } else {
                    screen.enhanceStateHolder.play()
                }
                Unit
            }
            else -> {
                val controller = captured as ScrollShadowController
                // mutate gives this caller its own drawable state, so changing it leaves other
                // users of the same resource untouched; the !! throws if the drawable can't be
                // loaded.
                ContextCompat.getDrawable(controller.recyclerView.context, 2131231308)!!.mutate() as LayerDrawable
            }
        }
    }
}
