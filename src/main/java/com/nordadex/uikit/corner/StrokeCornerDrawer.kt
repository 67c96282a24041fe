/*
 * Builds and paints a rounded-rectangle clip, stroke and optional shadow for a host View. Every
 * setter stores its value, calls updateParam to rebuild paths, paints and host padding, then
 * invalidates the view. updateParam does nothing until onSizeChanged gives fullRectF a positive
 * size. The host is expected to call drawShadow before drawing its content into a layer,
 * clipCorner inside that layer, drawInsideStroke while drawing children and drawOutsideStroke
 * last.
 */
package com.nordadex.uikit.corner

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import com.nordadex.uikit.UiResources
import com.nordadex.uikit.dpf
import com.nordadex.uikit.resColor

class StrokeCornerDrawer(val view: View) {

    private val clipPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val strokePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = UiResources.color.black10.resColor()
            it.style = Paint.Style.STROKE
        }
    }

    var strokeWidth = 0.5f.dpf
        set(value) {
            field = value
            updateParam()
            view.invalidate()
        }

    var strokeColor: Int = UiResources.color.black10.resColor()
        set(value) {
            field = value
            updateParam()
            view.invalidate()
        }

    @StrokeAlign
    var strokeAlign: Int = StrokeAlign.INSIDE
        set(value) {
            field = value
            updateParam()
            view.invalidate()
        }

    var shadowColor: Int = 0x1A000000
        set(value) {
            field = value
            updateParam()
            view.invalidate()
        }

    private val shadowPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = strokeColor
            it.setShadowLayer(20f, 0f, 2f, shadowColor)
        }
    }
    private val shadowRect = RectF()
    /**
     * Margin by which shadowRect extends past the bounds, giving the shadow layer in drawShadow
     * room for the blur.
     */
    private val shadowDiffuse = 20.dpf

    val fullRectF = RectF()
    private val clipRectF = RectF()
    private val outStrokeRectF = RectF()
    private val inStrokeRectF = RectF()

    /**
     * Radii as x/y pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left; the other two arrays hold copies shrunk by stroke offsets.
     */
    private val cornerArray = FloatArray(8)
    private val midCornerArray = FloatArray(8)
    private val clipCornerArray = FloatArray(8)

    private val cornerPath = Path()
    private val clipPath = Path()
    private val outStrokePath = Path()
    private val inStrokePath = Path()

    var corner = 0f

    /**
     * Takes effect immediately only when the view already has a size, by setting all radii to half
     * the width; before that, onSizeChanged applies the circle radius.
     */
    var isCircle = false
        set(value) {
            field = value
            if (fullRectF.width() > 0 && fullRectF.height() > 0) {
                updateCorner(fullRectF.width() / 2f)
                updateParam()
                view.invalidate()
            }
        }

    /**
     * stroke gradient
     */
    var gradient: IntArray? = null
        set(value) {
            field = value
            updateParam()
            view.invalidate()
        }

    var isShadowEnable = false
        set(value) {
            field = value
            updateParam()
            view.invalidate()
        }

    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

    /**
     * Writes each radius minus space into target, e.g. radius 8 with space 1 gives 7, so arcs on
     * an inset rectangle follow the outer curve.
     */
    private fun updateCornerArray(oriCorner: FloatArray, target: FloatArray, space: Float = 0f) {
        var index = 0
        for (s in oriCorner) {
            target[index] = s - space
            index++
        }
    }

    private fun updateParam() {
        // Setters called before layout only store values; onSizeChanged calls this again once
        // bounds exist.
        if (fullRectF.width() <= 0 || fullRectF.height() <= 0) {
            return
        }
        // MID splits the width into two bands. For strokeWidth 2, strokeW is 1: the outer band's
        // centre is at inset 0.5 and covers 0 to 1, and the inner band's centre is at inset 1.5
        // and covers 1 to 2, so the stroke straddles the clip edge at inset 1.
        val strokeW = if (strokeAlign == StrokeAlign.MID) strokeWidth / 2 else strokeWidth
        updateCornerArray(cornerArray, midCornerArray, strokeW / 2)
        shadowPaint.color = strokeColor
        strokePaint.color = strokeColor
        // Cleared on every rebuild, so a null or single-colour gradient falls back to strokeColor.
        strokePaint.shader = null
        strokePaint.strokeWidth = strokeW

        //构建outPath
        outStrokePath.reset()
        // Centring the stroke half a width inside the bounds keeps it all within the view, e.g.
        // INSIDE with width 2 covers inset 0 to 2.
        outStrokeRectF.set(fullRectF)
        outStrokeRectF.inset(strokeW / 2, strokeW / 2)
        outStrokePath.addRoundRect(
            outStrokeRectF,
            midCornerArray,
            Path.Direction.CW
        )

        //构建innerPath
        if (strokeAlign == StrokeAlign.MID) {
            inStrokePath.reset()
            inStrokeRectF.set(fullRectF)
            inStrokeRectF.inset(strokeW, strokeW)
            inStrokeRectF.inset(strokeW / 2, strokeW / 2)

            // midCornerArray is reused here only after outStrokePath has already been built from
            // its earlier values.
            updateCornerArray(cornerArray, midCornerArray, strokeW * 3 / 2)
            inStrokePath.addRoundRect(
                inStrokeRectF,
                midCornerArray,
                Path.Direction.CW
            )
        }

        when (strokeAlign) {
            StrokeAlign.INSIDE -> {
                view.setPadding(0, 0, 0, 0)
                clipRectF.set(fullRectF)
                updateCornerArray(cornerArray, clipCornerArray)
            }
            StrokeAlign.MID, StrokeAlign.OUTSIDE -> {
                // Padding by the truncated stroke width keeps children inside the clipped area.
                // Both branches replace any padding set on the host elsewhere.
                view.setPadding(strokeW.toInt(), strokeW.toInt(), strokeW.toInt(), strokeW.toInt())
                clipRectF.set(fullRectF)
                clipRectF.inset(strokeW, strokeW) //preClip
                updateCornerArray(cornerArray, clipCornerArray, strokeW)
            }
        }


        cornerPath.reset()
        cornerPath.addRoundRect(clipRectF, clipCornerArray, Path.Direction.CW)

        clipPath.reset()
        fixFullRectF.set(fullRectF)
        // Enlarged by 0.5 on each side before the rounded shape is subtracted, so clipPath covers
        // everything from the rounded outline to just past the bounds.
        fixFullRectF.inset(-0.5f, -0.5f)
        clipPath.addRect(
            fixFullRectF,
            Path.Direction.CW
        )
        clipPath.op(cornerPath, Path.Op.DIFFERENCE)

        shadowRect.set(fullRectF)
        shadowRect.inset(-shadowDiffuse, -shadowDiffuse)
        shadowPaint.setShadowLayer(20f, 0f, 2f, shadowColor)

        gradient?.takeIf { it.size > 1 }?.let {
            // Colours are spaced evenly along the top-left to bottom-right diagonal; three colours
            // get positions 0, 0.5 and 1.
            val offsetWith = 1f / (it.size - 1)
            val colorPos = FloatArray(it.size) {
                (0f + it * offsetWith)
            }
            strokePaint.alpha = 255
            strokePaint.shader = LinearGradient(
                fullRectF.left,
                fullRectF.top,
                fullRectF.right,
                fullRectF.bottom,
                it,
                colorPos,
                Shader.TileMode.REPEAT
            )
        }
    }

    fun clipCorner(canvas: Canvas?) {
        // DST_OUT removes destination pixels wherever clipPath is drawn, and the mode is reset so
        // clipPaint is left without it.
        clipPaint.xfermode = xfermode
        canvas?.drawPath(clipPath, clipPaint)
        clipPaint.xfermode = null
    }

    /**
     * Each single-corner setter writes that corner's x/y pair and rebuilds as updateCorner does,
     * without touching corner.
     */
    fun cornerBL(corner: Float) {
        cornerArray[6] = corner
        cornerArray[7] = corner
        updateParam()
        view.invalidate()
    }

    fun cornerBR(corner: Float) {
        cornerArray[4] = corner
        cornerArray[5] = corner
        updateParam()
        view.invalidate()
    }

    fun cornerTL(corner: Float) {
        cornerArray[0] = corner
        cornerArray[1] = corner
        updateParam()
        view.invalidate()
    }

    fun cornerTR(corner: Float) {
        cornerArray[2] = corner
        cornerArray[3] = corner
        updateParam()
        view.invalidate()
    }

    fun drawInsideStroke(canvas: Canvas?) {
        // OUTSIDE paints nothing here; INSIDE paints its full stroke and MID its inner band over
        // the content.
        if (strokeWidth > 0) {
            when (strokeAlign) {
                StrokeAlign.INSIDE -> {
                    canvas?.drawPath(outStrokePath, strokePaint)
                }
                StrokeAlign.MID -> {
                    canvas?.drawPath(inStrokePath, strokePaint)
                }
            }

        }
    }

    val tempPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xffffff
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    fun drawOutsideStroke(canvas: Canvas?) {
        // For MID this is the outer band, which lies in the padding outside the clip.
        if (strokeWidth > 0) {
            when (strokeAlign) {
                StrokeAlign.OUTSIDE, StrokeAlign.MID -> {
                    canvas?.drawPath(outStrokePath, strokePaint)
                }
            }
        }
    }

    fun drawShadow(canvas: Canvas?) {
        if (isShadowEnable) {
            // The shadow is drawn into its own layer bounded by shadowRect, and tempPaint's SRC_IN
            // pass over the same path is applied before that layer is composited.
            val save = canvas?.saveLayer(shadowRect, null)
            canvas?.drawPath(cornerPath, shadowPaint)
            canvas?.drawPath(cornerPath, tempPaint)
            canvas?.restoreToCount(save ?: 0)
        }
    }

    val fixFullRectF = RectF()
    fun onSizeChanged(w: Int, h: Int) {
        fullRectF.set(0f, 0f, w.toFloat(), h.toFloat())
        // A circle's radius is recomputed from the new width on every size change.
        if (isCircle) {
            updateCorner(fullRectF.width() / 2f)
        }
        updateParam()
    }

    /**
     * Records the uniform radius in corner; the four-argument form below leaves corner unchanged.
     */
    fun updateCorner(corner: Float) {
        this.corner = corner
        updateCorner(corner, corner, corner, corner)
    }

    /**
     * Defaults read the current radii, so calling with named arguments changes only the corners
     * given.
     */
    fun updateCorner(
        topLeft: Float = cornerArray[0],
        topRight: Float = cornerArray[2],
        bottomRight: Float = cornerArray[4],
        bottomLeft: Float = cornerArray[6]
    ) {
        cornerArray[0] = topLeft
        cornerArray[1] = topLeft

        cornerArray[2] = topRight
        cornerArray[3] = topRight

        cornerArray[4] = bottomRight
        cornerArray[5] = bottomRight

        cornerArray[6] = bottomLeft
        cornerArray[7] = bottomLeft

        updateParam()
        view.invalidate()
    }

    /**
     * Values accepted by strokeAlign: INSIDE, MID and OUTSIDE, which are matched in updateParam
     * and the draw methods.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class StrokeAlign {
        companion object {
            const val INSIDE = -1
            const val MID = 0
            const val OUTSIDE = 1
        }
    }

}
