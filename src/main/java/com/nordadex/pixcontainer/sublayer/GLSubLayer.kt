package com.nordadex.pixcontainer.sublayer

import android.content.Context
import android.view.View

/** The container's base layer: a GLFrameLayout that shows the canvas background and texture. */
class GLSubLayer(context: Context) : PESubLayer(context) {

    private var useSurfaceView = false

    /** Chooses the kind of render view the layer adds when it is attached. */
    fun setUseSurfaceView(useSurfaceView: Boolean) {
        this.useSurfaceView = useSurfaceView
    }

    override fun createView(): View = GLFrameLayout(context)

    override fun onAttach(container: com.nordadex.pixcontainer.PECanvasContainer) {
        super.onAttach(container)
        (layerView as GLFrameLayout).addRenderView(container.eglProvider.eglThread, useSurfaceView)
    }

    override fun setTexture(texture: Int, textureWidth: Int, textureHeight: Int) {
        (layerView as GLFrameLayout).apply {
            this.texture = texture
            this.textureWidth = textureWidth
            this.textureHeight = textureHeight
        }
    }
}
