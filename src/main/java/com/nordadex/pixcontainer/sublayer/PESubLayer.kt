package com.nordadex.pixcontainer.sublayer

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixcontainer.utils.PEMatrix

/**
 * One layer of a PECanvasContainer: a view stacked in the container that follows the container's
 * canvas frame and content transform. The view is created once, on first use.
 */
abstract class PESubLayer(val context: Context) {

    /** Set by PECanvasContainer.addSubLayer before onAttach. */
    var canvasContainer: PECanvasContainer? = null

    val layerView: View by lazy { createView() }

    abstract fun createView(): View

    open fun onAttach(container: PECanvasContainer) {
    }

    /** The canvas's frame in container coordinates changed. */
    open fun onFrameChanged(frame: RectF) {
    }

    /** Draws the layer's view through the container's content transform. */
    open fun applyMatrix(matrix: PEMatrix) {
        layerView.animationMatrix = Matrix(matrix.matrix)
        layerView.invalidate()
    }

    /** A GL texture to show, with its size; layers that show none ignore it. */
    open fun setTexture(texture: Int, textureWidth: Int, textureHeight: Int) {
    }
}
