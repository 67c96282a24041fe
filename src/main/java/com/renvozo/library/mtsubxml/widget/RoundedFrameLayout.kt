/*
 * Clips a FrameLayout's children to a rounded rectangle with four separate corner radii.
 * onSizeChanged rebuilds the clip path from the radius fields. applyDynamicCornerRadius can first
 * rescale those radii from design-width values. dispatchDraw clips all child drawing to that path,
 * and drawChild clips again per child. A child draw failure caused by a recycled bitmap in an
 * ImageView is handled by clearing that image and skipping the child.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.Dimension
import app.analytics.Logger2

class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    private val clipPath = Path()
    private val contentBounds = RectF()

    /**
     * Corner radii in pixels. They are read only when onSizeChanged rebuilds the path, so setting
     * one takes effect at the next size change.
     */
    @Dimension
    var topLeftRadius = 0f

    @Dimension
    var topRightRadius = 0f

    @Dimension
    var bottomLeftRadius = 0f

    @Dimension
    var bottomRightRadius = 0f

    init {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * A designWidth of 0 disables scaling, leaving the radius fields as set.
     */
    private var designWidth = 0
    private var designTopRadius = 0f
    private var designBottomRadius = 0f

    /**
     * Corner radii given for a layout [designWidth] px wide; they are scaled by the actual width
     * at each size change, and applied at once when the view is already laid out.
     */
    fun applyDynamicCornerRadius(topRadius: Float, designWidth: Int, bottomRadius: Float) {
        this.designWidth = designWidth
        designTopRadius = topRadius
        designBottomRadius = bottomRadius
        if (width > 0 && height > 0) {
            // Calls onSizeChanged with the current size to rebuild the path at once. invalidate
            // then redraws with it.
            onSizeChanged(width, height, width, height)
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With a design width set, the radii scale with the laid-out width.
        if (designWidth > 0 && w > 0) {
            // For example, a designWidth of 375, a width of 750 and a top radius of 12 give 24 px
            // top corners.
            val scale = w.toFloat() / designWidth
            topLeftRadius = designTopRadius * scale
            topRightRadius = designTopRadius * scale
            bottomLeftRadius = designBottomRadius * scale
            bottomRightRadius = designBottomRadius * scale
        }
        clipPath.reset()
        contentBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // The radii array holds an x/y pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        clipPath.addRoundRect(
            contentBounds, floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            ), Path.Direction.CW
        )
        clipPath.close()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // The restore in finally returns the canvas to this checkpoint even when the exception is
        // rethrown, so the clip never leaks.
        val checkpoint = canvas.save()
        return try {
            canvas.clipPath(clipPath)
            super.drawChild(canvas, child, drawingTime)
        } catch (e: RuntimeException) {
            // Only a recycled-bitmap failure in an ImageView child is absorbed. Its drawable is
            // cleared, and false skips drawing it this pass. Every other RuntimeException is
            // rethrown.
            if (e.message?.contains("recycled bitmap") == true) {
                // 尝试从子View中找出回收掉的 bitmap 进行处理
                val imageView = child as? ImageView
                val recycledBitmap =
                    (imageView?.drawable as? BitmapDrawable)?.bitmap?.takeIf { bitmap ->
                        bitmap.isRecycled
                    }
                if (imageView != null && recycledBitmap != null) {
                    imageView.setImageDrawable(null)
                    Logger2.log(
                        "RoundedFrameLayout",
                        "clear recycled bitmap drawable from child"
                    )
                    false
                } else {
                    throw e
                }
            } else {
                throw e
            }
        } finally {
            canvas.restoreToCount(checkpoint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    /**
     * Wraps the whole child drawing pass in the rounded clip, undone by restore afterwards.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
