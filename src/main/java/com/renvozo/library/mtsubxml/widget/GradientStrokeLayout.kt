/*
 * A layout that clips its children to a rounded rectangle and then draws a border over them.
 * Corner radius, stroke mode, width, colour and three gradient colours come from
 * AttrIds.buttonAttrs. Stroke mode 1 draws one solid rounded outline. Any other mode draws a
 * horizontal gradient border: four corner arcs, each in a single colour sampled from the gradient
 * at that corner, plus four straight edges filled with a LinearGradient. The companion blend
 * functions compute those sampled colours so the arcs match the edge gradient where they meet.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.AttrIds

class GradientStrokeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MtSubGradientBackgroundLayout(context, attrs, 0) {

    companion object {
        /**
         * The default mode 0 is not 1, so it falls into the gradient branch of dispatchDraw.
         */
        const val defaultStrokeModel: Int = 0

        /**
         * Maps offset/height onto a three-stop gradient with the middle colour at 0.5. Callers
         * pass the view width as height. Example: width 200, offset 8 gives fraction 0.04, which
         * becomes 0.08 between start and mid; offset 192 gives 0.96, which becomes (0.96-0.5)/0.5
         * = 0.92 between mid and end.
         */
        @JvmStatic
        fun blendThreeColors(height: Float, itemView: GradientStrokeLayout, offset: Float): Int {
            val fraction = offset / height
            val middleColorAnchor = 0.5f
            return if (fraction <= middleColorAnchor) {
                ArgbEvaluator().evaluate(
                    (fraction / middleColorAnchor),
                    itemView.startColor,
                    itemView.midColor
                )
            } else {
                ArgbEvaluator().evaluate(
                    (fraction - middleColorAnchor) / middleColorAnchor,
                    itemView.midColor,
                    itemView.endColor
                )
            } as Int
        }

        /**
         * Linear blend from start to end at offset/height. Example: width 200, offset 8 gives 0.04
         * of the way from startColor toward endColor.
         */
        @JvmStatic
        fun blendStartToEnd(height: Float, itemView: GradientStrokeLayout, offset: Float): Int {
            return ArgbEvaluator().evaluate(
                (offset / height),
                itemView.startColor,
                itemView.endColor
            ) as Int
        }
    }

    private var cornerRadius: Float
    private var strokeModel: Int
    private var strokeColor = 0
    private var strokeWidth: Float
    /**
     * These are public so the companion blend functions can read them. A colour missing from the
     * attributes stays 0, which is fully transparent.
     */
    var endColor: Int = 0
    var midColor: Int = 0
    var startColor: Int = 0

    init {
        // Defaults of 4dp radius and 1dp stroke apply when there are no attrs or a dimension
        // attribute is missing.
        cornerRadius = DensityUtils.dpToPx(4f).toFloat()
        strokeWidth = DensityUtils.dpToPx(1f).toFloat()
        strokeModel = defaultStrokeModel
        attrs?.apply {
            // Each index below is a position in AttrIds.buttonAttrs, so reordering that array
            // changes which field receives which attribute.
            val typedArray = context.obtainStyledAttributes(this, AttrIds.buttonAttrs)
            cornerRadius = typedArray.getDimension(3, cornerRadius)
            strokeModel = typedArray.getInt(5, defaultStrokeModel)
            strokeWidth = typedArray.getDimension(6, strokeWidth)
            strokeColor = typedArray.getColor(4, strokeColor)
            endColor = typedArray.getColor(1, endColor)
            midColor = typedArray.getColor(0, midColor)
            startColor = typedArray.getColor(2, startColor)
            typedArray.recycle()
        }
    }

    /**
     * A single paint is reused for every draw; each branch sets the shader, style and colour it
     * needs, because these carry over from the last draw.
     */
    private val paint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val strokeRect = RectF()

    /**
     * Children are drawn under the clip first, and the border is drawn after the canvas is
     * restored, so it sits on top of the children.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        val corner = cornerRadius
        // The count is taken before any save, so restoreToCount undoes the clip when one was
        // applied and does nothing when none was.
        val saveCount = canvas.saveCount
        // The rounded clip is applied only when the size and radius are positive; otherwise
        // children draw unclipped.
        if (height > 0 && width > 0 && cornerRadius > 0) {
            val path = Path().apply {
                //添加圆角矩形
                addRoundRect(
                    RectF(0F, 0F, width, height),
                    corner, corner,
                    Path.Direction.CW
                )
            }

            canvas.save()
            //裁剪
            canvas.clipPath(path)
        }
        //绘制子 View
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
        // A zero stroke width, or an unmeasured view, skips the border entirely.
        if (width <= 0 || height <= 0 || strokeWidth == 0f) {
            return
        }

        // Stroke lines are centred on their geometry, so each outline is inset by half the width
        // to keep the stroke inside the view. Example: a 2px stroke is inset 1px.
        val halfStrokeWidth = strokeWidth * 0.5f
        // Each corner arc lives in a square twice the radius across. Example: corner 8 gives a
        // 16px square at each corner.
        val roundRadius = 2 * corner

        // 绘制圆角梯度描边
        when (strokeModel) {
            1 -> {
                // Mode 1 path: one inset rounded rectangle in strokeColor with the shader cleared.
                strokeRect.set(
                    halfStrokeWidth, halfStrokeWidth,
                    width - halfStrokeWidth, height - halfStrokeWidth
                )
                paint.shader = null
                paint.color = strokeColor
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                canvas.drawRoundRect(strokeRect, corner, corner, paint)
            }
            else -> {
                paint.strokeCap = Paint.Cap.SQUARE
                paint.strokeWidth = strokeWidth
                // A midColor of exactly 256 selects the two-colour gradient; any other value uses
                // three stops.
                if (midColor == 256) {
                    // A null positions array spreads the two colours evenly from x = 0 to the full
                    // width; CLAMP holds the end colours beyond that range.
                    val linearSweep = LinearGradient(
                        0f, 0f, width, 0f,
                        intArrayOf(
                            startColor, endColor
                        ),
                        null, Shader.TileMode.CLAMP
                    )
                    paint.style = Paint.Style.STROKE
                    // Arcs are stroked in a solid colour, so the shader must be cleared before
                    // drawing them.
                    paint.shader = null
                    var xPosition = 0f

                    // The top-left arc takes the gradient colour at x = corner, which is the
                    // centre of its corner square.
                    val y = 0f
                    // 左上
                    paint.color = blendStartToEnd(width, this, corner)
                    strokeRect.set(
                        xPosition + halfStrokeWidth, y + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth, y + roundRadius - halfStrokeWidth
                    )
                    // Angles run clockwise from the 3 o'clock position, so 180 to 270 is the
                    // top-left quarter. useCenter false draws only the curve.
                    canvas.drawArc(strokeRect, 180f, 90f, false, paint)

                    // 右上
                    paint.color = blendStartToEnd(width, this, width - corner)
                    // This moves the square to the right edge. Example: width 200, corner 8 gives
                    // x = 200 - 16 = 184.
                    xPosition += width - roundRadius
                    strokeRect.set(
                        xPosition + halfStrokeWidth, y + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth, y + roundRadius - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 270f, 90f, false, paint)
                    // The bottom-right corner shares the top-right corner's x, so it gets the same
                    // sampled colour.
                    paint.color = blendStartToEnd(width, this, width - corner)
                    // 右下
                    strokeRect.set(
                        xPosition + halfStrokeWidth,
                        height - roundRadius + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth,
                        height - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 0f, 90f, false, paint)

                    // 左下
                    xPosition = 0f
                    // The bottom-left corner reuses the top-left colour for the same reason.
                    paint.color = blendStartToEnd(width, this, corner)
                    strokeRect.set(
                        xPosition + halfStrokeWidth,
                        height - roundRadius + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth,
                        height - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 90f, 90f, false, paint)
                    paint.style = Paint.Style.FILL
                    // The straight edges are filled rectangles one stroke wide and flush with the
                    // view edge; the gradient shader gives them a colour that varies along x.
                    paint.shader = linearSweep
                    // The top and bottom edges span from corner to width - corner, so they start
                    // where the arcs end.
                    strokeRect.set(corner, 0f, width - corner, strokeWidth)
                    canvas.drawRect(strokeRect, paint)
                    strokeRect.set(corner, height - strokeWidth, width - corner, height)
                    canvas.drawRect(strokeRect, paint)
                    // The shader varies only along x, so the left and right edges take the colours
                    // near each end of the gradient.
                    strokeRect.set(0f, corner, strokeWidth, height - corner)
                    canvas.drawRect(strokeRect, paint)
                    strokeRect.set(
                        width - strokeWidth,
                        corner,
                        width,
                        height - corner
                    )
                    canvas.drawRect(strokeRect, paint)
                } else {
                    // Stops at 0, 0.5 and 1 match the 0.5 anchor in blendThreeColors, so the arc
                    // colours agree with the edges. The geometry below repeats the two-colour
                    // branch.
                    val linearSweep = LinearGradient(
                        0f, 0f, width, 0f,
                        intArrayOf(
                            startColor, midColor, endColor
                        ),
                        floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
                    )
                    paint.style = Paint.Style.STROKE
                    paint.shader = null
                    var xPosition = 0f
                    val y = 0f
                    // 左上
                    paint.color = blendThreeColors(width, this, corner)
                    strokeRect.set(
                        xPosition + halfStrokeWidth, y + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth, y + roundRadius - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 180f, 90f, false, paint)

                    // 右上
                    paint.color = blendThreeColors(width, this, width - corner)
                    xPosition += width - roundRadius
                    strokeRect.set(
                        xPosition + halfStrokeWidth, y + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth, y + roundRadius - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 270f, 90f, false, paint)
                    paint.color = blendThreeColors(width, this, width - corner)
                    // 右下
                    strokeRect.set(
                        xPosition + halfStrokeWidth,
                        height - roundRadius + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth,
                        height - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 0f, 90f, false, paint)

                    // 左下
                    xPosition = 0f
                    paint.color = blendThreeColors(width, this, corner)
                    strokeRect.set(
                        xPosition + halfStrokeWidth,
                        height - roundRadius + halfStrokeWidth,
                        xPosition + roundRadius - halfStrokeWidth,
                        height - halfStrokeWidth
                    )
                    canvas.drawArc(strokeRect, 90f, 90f, false, paint)
                    paint.style = Paint.Style.FILL
                    paint.shader = linearSweep
                    strokeRect.set(corner, 0f, width - corner, strokeWidth)
                    canvas.drawRect(strokeRect, paint)
                    strokeRect.set(corner, height - strokeWidth, width - corner, height)
                    canvas.drawRect(strokeRect, paint)
                    strokeRect.set(0f, corner, strokeWidth, height - corner)
                    canvas.drawRect(strokeRect, paint)
                    strokeRect.set(
                        width - strokeWidth,
                        corner,
                        width,
                        height - corner
                    )
                    canvas.drawRect(strokeRect, paint)
                }
            }
        }
    }

    /**
     * The background uses the cornerRadius in effect at the time of the call and replaces any
     * existing background.
     */
    fun setSolidBackgroundColor(solidColor: Int) {
        val backgrundDrawable = GradientDrawable()
        backgrundDrawable.shape = GradientDrawable.RECTANGLE
        backgrundDrawable.cornerRadius = cornerRadius
        backgrundDrawable.setColor(solidColor)
        background = backgrundDrawable
    }

    /**
     * The view redraws only on a real change; postInvalidate can be called from any thread.
     */
    fun setStrokeModel(model: Int) {
        if (model != strokeModel) {
            strokeModel = model
            postInvalidate()
        }
    }

    fun setStrokeWidth(width: Float) {
        if (width == strokeWidth) {
            return
        }
        strokeWidth = width
        postInvalidate()
    }

}
