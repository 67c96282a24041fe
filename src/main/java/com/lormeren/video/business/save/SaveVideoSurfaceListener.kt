/*
 * Forwards TextureView surface lifecycle events to the Save screen's state holder. The available,
 * size-changed and destroyed events are logged under the SaveVideoPlayer tag, and per-frame
 * updates are passed on without logging.
 */
package com.lormeren.video.business.save

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.lormeren.video.business.bodytune.BodyTuneTextureSupplier
import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider

class SaveVideoSurfaceListener(
    private val saveScreen: SaveScreen,
    private val textureView: TextureView
) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.info(LoggerProvider.logger(), "SaveVideoPlayer") { TextureAvailableLog(width, height).invoke().toString() }
        // The state holder receives the TextureView itself, not the SurfaceTexture.
        saveScreen.stateHolder.onSurfaceTextureAvailable(textureView)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.info(LoggerProvider.logger(), "SaveVideoPlayer") { TextureSizeChangedLog(width, height).invoke().toString() }
        saveScreen.stateHolder.onSurfaceTextureSizeChanged(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.info(LoggerProvider.logger(), "SaveVideoPlayer") { BodyTuneTextureSupplier(1).invoke().toString() }
        saveScreen.stateHolder.onSurfaceTextureDestroyed()
        // Returning true tells TextureView to release the SurfaceTexture after this call, so
        // nothing may render to it afterward.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Called for every frame, so it is kept free of logging.
        saveScreen.stateHolder.onSurfaceTextureUpdated()
    }
}
