/*
 * Draws a tinted brush stroke and a touch dot over the canvas container, both in canvas-frame
 * coordinates. onAttach registers a gesture listener that maps each touch into canvas coordinates
 * and builds a smoothed quadratic path as the finger moves. When the finger lifts and pathVisible
 * is set, the listener bakes the stroke into the offscreen CanvasBuffer. The listener and
 * drawStroke share the path, touch point and paints. applyMatrix divides the stroke widths by the
 * zoom scale.
 */
package app.paintlayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.nordadex.konnect.logger.Logger
import com.nordadex.pixcontainer.MultiTouchListener
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixcontainer.sublayer.CanvasDrawable
import com.nordadex.pixcontainer.sublayer.PESubLayer
import com.nordadex.pixcontainer.utils.CanvasBuffer
import com.nordadex.pixcontainer.utils.PEMatrix
import appcontext.AppContext
import logging.LoggerProvider
import kotlin.math.roundToInt

/**
 * @ClassName PaintLayer
 * @Description 绘制画笔路径和触摸点的图层
 */
class PaintLayer(context: Context): PESubLayer(context), CanvasDrawable {

    var pathVisible = false
    var showPoint = false

    private val withPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val applyMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    val buffer = CanvasBuffer()

    /**
     * ARGB literal whose alpha byte is 0x80, about half opacity. toInt() is needed because the hex
     * value is past Int range and so is typed Long.
     */
    internal var color = 0x80fb5986.toInt()
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = this@PaintLayer.color
    }

    private val path = Path()

    /**
     * The path stroke width is twice this value divided by the content zoom.
     */
    private var brushSize = 30f

    //point(field or dot?) to show finger touch
    private val touchPoint: PointF = PointF(0f, 0f)
    private val dotPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // About 2 dp rounded to whole pixels: density 3 gives 6.5, which truncates to 6.
        strokeWidth = (2 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt().toFloat()
        color = Color.WHITE
        style = Paint.Style.STROKE

    }

    override fun draw(canvas: Canvas) {
        drawStroke(canvas)
    }

    override fun onAttach(container: PECanvasContainer) {
        super.onAttach(container)

        val listener = DrawGestureListener()
        listener.visible = true
        container.pixGesture.addListener(listener)
    }

    /**
     * Sizes the offscreen buffer to the rounded frame, e.g. 1080.4 x 720.6 gives 1080 x 721. A
     * zero or negative size keeps the old buffer, and so does an unchanged size, with its contents
     * intact.
     */
    override fun onFrameChanged(frame: RectF) {
        val w = frame.width().roundToInt()
        val h = frame.height().roundToInt()
        buffer.apply {
            if(w <= 0 || h <= 0)
                return@apply

            if(this.bitmap != null && w == width && h == height)
                return@apply

            // Drops the canvas before recycling so no drawing reaches a recycled bitmap. A new
            // size discards everything baked so far.
            this.canvas = null
            this.bitmap?.also { bitmap ->
                if(!bitmap.isRecycled) {
                    bitmap.recycle()
                    this.bitmap = null
                }
            }

            width = w
            height = h

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            canvas = Canvas(bitmap!!)
        }
    }

    /**
     * Re-applies the brush size so the stroke width follows the new zoom, and scales the dot
     * outline the same way: density 2 gives 4 px, which becomes 2 px at scale 2.
     */
    override fun applyMatrix(matrix: PEMatrix) {
        super.applyMatrix(matrix)

        //Change brushSize
        setBrushSize(brushSize)

        //Change pointSize
        dotPaint.strokeWidth = (2 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt() / matrix.scaleX()

    }

    override fun createView(): View {
        return object: View(context) {
            override fun onDraw(canvas: Canvas) {
                canvas.apply {
                    canvasContainer?.also {
                        clipRect(it.canvasInitFrame)

                        // Layer content is in canvas-frame coordinates, so the view clips and
                        // shifts to the initial canvas frame before drawing.
                        translate(it.canvasInitFrame.left, it.canvasInitFrame.top)

                        this@PaintLayer.drawStroke(this)
                    }
                }
            }
        }
    }

    /**
     * Used by draw(), by the layer view and at touch end. The dot radius is half the path width,
     * drawn as a filled circle in the layer color and then as a white ring.
     */
    private fun drawStroke(canvas: Canvas) {
        //绘路径
        if(pathVisible) {
            pathPaint.apply {
                xfermode = null
                color = this@PaintLayer.color
            }
            canvas.drawPath(path, pathPaint)
        }

        //绘点
        if (showPoint) {
            dotPaint.apply {
                style = Paint.Style.FILL
                color = this@PaintLayer.color
            }
            canvas.drawCircle(touchPoint.x, touchPoint.y, pathPaint.strokeWidth / 2, dotPaint)
            dotPaint.apply {
                style = Paint.Style.STROKE
                color = Color.WHITE
            }
            canvas.drawCircle(touchPoint.x, touchPoint.y, pathPaint.strokeWidth / 2, dotPaint)
        }
    }

    fun getBrushSize() : Float {
        // Undoes both the content zoom and the initial fit scale: brushSize 30 with content scale
        // 2 and init scale 0.5 returns 30. Without a container it returns brushSize.
        return brushSize / (canvasContainer?.contentMatrix?.scaleX() ?: 1f) / (canvasContainer?.canvasInitMatrix?.scaleX() ?: 1f)
    }

    fun setBrushSize(size: Float) {
        brushSize = size

        pathPaint.strokeWidth = (size * 2) / (canvasContainer?.contentMatrix?.scaleX() ?: 1f)
    }

    fun setPointVisible(show: Boolean) {
        showPoint = show

        canvasContainer?.also{
            // Centers the dot on the padded container bounds, mapped into canvas coordinates. With
            // no container the dot keeps its last position.
            var tmp = floatArrayOf(it.containerBoundsWithPadding.centerX(), it.containerBoundsWithPadding.centerY())
            it.mapPointsToCanvasFrame(tmp)
            touchPoint.x = tmp[0]
            touchPoint.y = tmp[1]
        }

        layerView.invalidate()
    }

    private inner class DrawGestureListener : MultiTouchListener() {
        val lastPoint = floatArrayOf(0f, 0f)
        val tmpPoint = floatArrayOf(0f, 0f)

        /**
         * A cancelled gesture discards the path without baking it into the buffer.
         */
        override fun onMultiTouchCancel() {
            path.reset()
            showPoint = false

            layerView.invalidate()
        }

        override fun onMultiTouchBegin(startEvent: MotionEvent) {
            startEvent.also {
                path.apply {
                    reset()
                    tmpPoint[0] = it.x
                    tmpPoint[1] = it.y
                    canvasContainer?.also {
                        it.mapPointsToCanvasFrame(tmpPoint)
                    }

                    touchPoint.x = tmpPoint[0]
                    touchPoint.y = tmpPoint[1]

                    showPoint = true

                    // lastPoint seeds the midpoint smoothing in onMultiTouchMove.
                    System.arraycopy(tmpPoint, 0, lastPoint, 0, 2)
                    moveTo(lastPoint[0], lastPoint[1])
                }

                layerView.invalidate()
                Logger.debug(LoggerProvider.getLogger(), "PaintLayer", { "touch begin: ${tmpPoint[0]}, ${tmpPoint[1]}" })
            }
        }

        override fun onMultiTouchMove(startEvent: MotionEvent, moveEvent: MotionEvent, dx: Float, dy: Float) {
            moveEvent.also {
                tmpPoint[0] = it.x
                tmpPoint[1] = it.y
                canvasContainer?.also {
                    it.mapPointsToCanvasFrame(tmpPoint)
                }

                touchPoint.x = tmpPoint[0]
                touchPoint.y = tmpPoint[1]
                path.apply {
                    // Each segment uses the previous point as control and ends at the midpoint to
                    // the new one: last (0,0) and new (10,4) give control (0,0) and end (5,2).
                    quadTo(lastPoint[0], lastPoint[1], (tmpPoint[0] + lastPoint[0]) / 2, (tmpPoint[1] + lastPoint[1]) / 2)
                    System.arraycopy(tmpPoint, 0, lastPoint, 0, 2)
                }
                Logger.debug(LoggerProvider.getLogger(), "PaintLayer", { "touch move: ${tmpPoint[0]}, ${tmpPoint[1]}" })

                layerView.invalidate()
            }
        }

        override fun onMultiTouchEnd(startEvent: MotionEvent, endEvent: MotionEvent) {
            // Hiding the dot first keeps it out of the baked buffer. The stroke is drawn into the
            // buffer before the path is reset.
            showPoint = false
            if(pathVisible) {
                val cv = buffer.canvas
                if(cv != null) {
                    drawStroke(cv)
                }
            }
            path.reset()

            layerView.invalidate()
        }
    }
}
