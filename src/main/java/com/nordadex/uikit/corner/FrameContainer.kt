/*
 * Wraps a FrameLayout so that its corner, stroke and circle settings go to a StrokeCornerDrawer
 * and its press state goes to a PressDelegate. Drawing runs in a fixed order: the drawer's shadow
 * first, then the view and its children inside an offscreen layer whose area outside the rounded
 * shape is erased, then the outside stroke on top. The inside stroke is painted between children
 * from drawChild. The drawer's geometry is rebuilt from onSizeChanged.
 */
package com.nordadex.uikit.corner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.nordadex.uikit.UiResources
import com.nordadex.uikit.dpf
import com.nordadex.uikit.resColor
import com.nordadex.uikit.widget.PressDelegate

class FrameContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        // FrameLayout skips draw() when it has no background, so this flag is cleared to make the
        // draw override below run.
        setWillNotDraw(false)
    }

    /**
     * Child after which the inside stroke is drawn (besides the first child).
     */
    var insideStrokeTarget: View? = null

    var isCircle: Boolean = false
        set(value) {
            field = value
            cornerDelegate.isCircle = value
        }

    val pressDelegate by lazy { PressDelegate(this).apply { isAlpha = false } }
    val cornerDelegate by lazy { StrokeCornerDrawer(this) }

    /**
     * The drawer only receives this width while the stroke is enabled; otherwise it is kept here
     * and pushed when isStrokeEnable turns true.
     */
    var strokeWidth = 0.5f.dpf
        set(value) {
            field = value
            if (isStrokeEnable)
                cornerDelegate.strokeWidth = value
        }

    var isStrokeEnable: Boolean = true
        set(value) {
            field = value
            if (value) {
                cornerDelegate.strokeWidth = strokeWidth
            } else
                cornerDelegate.strokeWidth = 0f
        }

    var strokeAlign: Int = StrokeCornerDrawer.StrokeAlign.INSIDE
        set(value) {
            field = value
            cornerDelegate.strokeAlign = value
        }

    var strokeColor: Int = UiResources.color.black10.resColor()
        set(value) {
            field = value
            cornerDelegate.strokeColor = value
        }

    fun corner(corner: Float) = cornerDelegate.updateCorner(corner)
    fun cornerBL(corner: Float) = cornerDelegate.updateCorner(bottomLeft = corner)
    fun cornerBR(corner: Float) = cornerDelegate.updateCorner(bottomRight = corner)
    fun cornerTL(corner: Float) = cornerDelegate.updateCorner(topLeft = corner)
    fun cornerTR(corner: Float) = cornerDelegate.updateCorner(topRight = corner)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only exact DOWN, UP and CANCEL actions change the press state, and every event is still
        // passed on to FrameLayout.
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressDelegate.setPressed(true)
        } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            pressDelegate.setPressed(false)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun draw(canvas: Canvas) {
        cornerDelegate.drawShadow(canvas)
        // The layer confines the DST_OUT erase in clipCorner to what is drawn inside it, so pixels
        // beneath the view are not cut away at the corners.
        val saveCount = canvas.saveLayer(
            cornerDelegate.fullRectF, null, Canvas.MATRIX_SAVE_FLAG or
                    Canvas.CLIP_SAVE_FLAG or
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG or
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG or
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG
        )
        super.draw(canvas)
        cornerDelegate.clipCorner(canvas)
        canvas.restoreToCount(saveCount)

        // Drawn after the layer is restored, so the corner erase cannot remove the outside stroke.
        cornerDelegate.drawOutsideStroke(canvas)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)
        val currentIndex = indexOfChild(child)
        // The inside stroke is painted over the first child and over insideStrokeTarget, so later
        // children cover it. It is drawn once when the target is the first child.
        if (child == insideStrokeTarget || currentIndex == 0) {
            cornerDelegate.drawInsideStroke(canvas)
        }
        return result
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cornerDelegate.onSizeChanged(w, h)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        pressDelegate.setPressed(pressed)
    }
}
