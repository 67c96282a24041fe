/*
 * Surface listener for one TextureView: it publishes the view to readyTexture when its surface
 * becomes available and, on destruction, clears each of the three slots that still refers to this
 * view.
 */
package com.lormeren.video.business.home

import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.compose.runtime.MutableState

class SurfaceListener(
    private val view: TextureView,
    private val readyTexture: MutableState<TextureView?>,
    private val primaryTexture: MutableState<TextureView?>,
    private val secondaryTexture: MutableState<TextureView?>
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        readyTexture.value = view
    }

    /**
     * Identity checks leave slots that already point at another view alone; returning true lets
     * the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (primaryTexture.value === view) {
            primaryTexture.value = null
        }
        if (secondaryTexture.value === view) {
            secondaryTexture.value = null
        }
        if (readyTexture.value === view) {
            readyTexture.value = null
        }
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
