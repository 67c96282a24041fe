/*
 * Shows a small rounded magnifier panel, inset from the top of the layer, that previews the canvas
 * around a touch point. Gesture listeners registered in onAttach call show, hide and
 * updatePosition. updatePosition builds overlayMatrix so the touched point sits at the panel
 * centre at the current content scale, clamps it against the canvas edges, and combines it with
 * canvasMatrix from onFrameChanged to position the GL texture view. MiniMapView reuses
 * overlayMatrix to draw the layers drawables over the texture, then a border. The visible flag,
 * atRight and slideOffset are shared state that hide resets.
 */
package app.paintlayer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixcontainer.MultiTouchListener
import com.nordadex.pixcontainer.TapListener
import com.nordadex.pixcontainer.sublayer.CanvasDrawable
import com.nordadex.pixcontainer.sublayer.GLFrameLayout
import com.nordadex.pixcontainer.sublayer.PESubLayer
import com.nordadex.pixcontainer.utils.AnimatorCleanupListener
import com.nordadex.pixcontainer.utils.InvisibleOnEndListener
import com.nordadex.pixcontainer.utils.PEMatrix
import com.nordadex.pixcontainer.utils.ViewAnimatorListener
import com.nordadex.pixcontainer.utils.mapRectToRect
import appcontext.AppContext
import kotlin.math.roundToInt

class MiniMapLayer(context: Context) : PESubLayer(context) {
    // simple constants/behaviors (hardcoded)
    private val panelWidth: Int =
        (100 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt()

    private val margin: Int =
        (20 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt()

    private val cornerRadius: Int =
        (10 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt()

    private val strokeWidth: Int =
        (5 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt()

    private val strokeColor: Int = Color.WHITE

    // If false, hold behavior (show on multi-touch begin, hide on multi-touch end)
    // true: TapListener
    private val tapMode: Boolean = true

    /**
     * Guards show and hide so neither restarts its animation when the panel is already in that
     * state.
     */
    private var visible: Boolean = false
    /**
     * atRight and slideOffset record whether the panel has slid to the far side; hitRect is built
     * from slideOffset, so the two must change together.
     */
    private var atRight: Boolean = false
    private var slideOffset: Int = 0

    /**
     * Drawables painted by MiniMapView above the GL texture, in list order, using overlayMatrix.
     */
    internal val layers = mutableListOf<CanvasDrawable>()
    private val canvasView = GLFrameLayout(context)

    private val viewMatrix = PEMatrix()
    /**
     * Overlay view stacked above canvasView inside panel; it reads this layer's fields directly
     * when drawing.
     */
    private val overlay: MiniMapView = MiniMapView(context, this)
    private val panel: FrameLayout = FrameLayout(context)
    /**
     * Panel bounds in panel coordinates, anchored at 0,0; its centre is where updatePosition
     * places the touched point.
     */
    private val panelRect: RectF =
        RectF(
            0f, 0f,
            panelWidth.toFloat(),
            (100 * AppContext.getContext().resources.displayMetrics.density + 0.5f).toInt().toFloat()
        )
    /**
     * Scratch rect for the panel's current on-screen area, refilled by each updatePosition call.
     */
    private val hitRect: RectF = RectF()
    /**
     * Maps the texture into panel space; rebuilt only when the frame changes.
     */
    private val canvasMatrix: PEMatrix = PEMatrix()
    /**
     * Centres and scales around the touch point; rebuilt on every updatePosition.
     */
    private val overlayMatrix: PEMatrix = PEMatrix()

    override fun onAttach(container: PECanvasContainer) {
        super.onAttach(container)
        canvasView.addRenderView(container.eglProvider.eglThread, false)
        // Panel starts hidden; show makes it visible and fades it in.
        panel.visibility = View.INVISIBLE

        container.pixGesture
            .addMultiTouchListener(object : MultiTouchListener() {
                override fun onMultiTouchBegin(startEvent: MotionEvent) {
                    if (!tapMode) {
                        show(startEvent)
                    }
                }

                override fun onMultiTouchMove(
                    startEvent: MotionEvent,
                    moveEvent: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ) {
                    // Each move shows or hides by whether the finger is over the canvas, then
                    // updates position even when hidden, so the preview tracks the finger.
                    if (isPointInCanvas(moveEvent.x, moveEvent.y)) {
                        show(moveEvent)
                    } else {
                        hide()
                    }
                    updatePosition(moveEvent.x, moveEvent.y)
                }

                override fun onMultiTouchEnd(startEvent: MotionEvent, endEvent: MotionEvent) {
                    if (!tapMode) {
                        hide()
                    }
                }
            })
        // In tap mode, any new press or release hides the panel, and only a completed single tap
        // shows it.
        container.pixGesture.addListener(object : TapListener() {
            override fun onTapUp(downEvent: MotionEvent, upEvent: MotionEvent) {
                super.onTapUp(downEvent, upEvent)
                if (tapMode) {
                    hide()
                }
            }

            override fun onTapDown(downEvent: MotionEvent) {
                if (tapMode) {
                    hide()
                }
            }

            override fun onSingleTap(event: MotionEvent) {
                super.onSingleTap(event)
                if (tapMode) {
                    show(event)
                }
            }
        })
    }

    /**
     * canvasMatrix.matrixValues is refreshed with getValues after each direct Matrix change so the
     * cached array keeps matching the matrix.
     */
    override fun onFrameChanged(frame: RectF) {
        canvasContainer?.let { container ->
            val rect = container.canvasInitFrame.mapRectToRect(panelRect)
            canvasMatrix.matrix.reset()
            canvasMatrix.matrix.getValues(canvasMatrix.matrixValues)
            canvasMatrix.translate(-rect.left, -rect.top)
            // Uniform scale from the initial frame width over the mapped rect width; the height is
            // assumed to scale the same way.
            val scale = container.canvasInitFrame.width() / rect.width()
            canvasMatrix.matrix.postScale(scale, scale, 0f, 0f)
            canvasMatrix.matrix.getValues(canvasMatrix.matrixValues)
        }
    }

    /**
     * Content matrix updates are ignored; updatePosition reads the content scale from the
     * container instead.
     */
    override fun applyMatrix(contentMatrix: PEMatrix) {}

    /**
     * The panel sizes itself to panelRect and is placed only through translationX and
     * translationY; canvasView is added first so the overlay draws above it.
     */
    override fun createView(): View {
        val root = FrameLayout(context)
        panel.addView(canvasView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        panel.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(
            panel,
            panelRect.width().roundToInt(),
            panelRect.height().roundToInt()
        )
        panel.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    cornerRadius.toFloat(),
                )
            }
        }
        // Clipping to the rounded outline rounds the corners of both children.
        panel.clipToOutline = true
        return root
    }

    /**
     * Stored on canvasView for its next render; nothing redraws here.
     */
    override fun setTexture(texture: Int, textureWidth: Int, textureHeight: Int) {
        canvasView.texture = texture
        canvasView.textureWidth = textureWidth
        canvasView.textureHeight = textureHeight
    }

    /**
     * Maps a view point into content coordinates in place and tests it against the canvas size;
     * returns false while no container is attached.
     */
    fun isPointInCanvas(x: Float, y: Float): Boolean {
        return canvasContainer?.let { container ->
            val pointArray = floatArrayOf(x, y)
            container.mapPointsToContent(pointArray)
            val rect = RectF(0f, 0f, container.canvasWidth.toFloat(), container.canvasHeight.toFloat())
            return@let rect.contains(pointArray[0], pointArray[1])
        } ?: false
    }

    private fun show(event: MotionEvent) {
        // Ignores taps outside the canvas, so the panel never opens over empty space.
        if (visible || !isPointInCanvas(event.x, event.y)) {
            return
        }

        // Clearing the listener before cancelling keeps a pending fade-out end listener from
        // hiding the panel that is about to be shown.
        panel.animate().setListener(null).cancel()
        panel.translationX = margin.toFloat()
        panel.translationY = margin.toFloat()
        // Runs before the fade-in, so the preview content and any slide are set before the panel
        // becomes visible.
        updatePosition(event.x, event.y)
        // show with animation

        panel.visibility = View.VISIBLE
        panel.animate().alpha(1f)
            .setListener(AnimatorCleanupListener())
            .setInterpolator(
                AccelerateDecelerateInterpolator()
            ).setDuration(200)
            .start()

        visible = true
    }

    private fun hide() {
        if (!visible) {
            return
        }
        // Resetting the slide makes the next show start in the default, non-slid position.
        atRight = false
        slideOffset = 0
        // hide panel
        panel.animate().setListener(null).cancel()
        if (panel.visibility == View.VISIBLE) {
            panel.visibility = View.VISIBLE
            panel.animate().alpha(0f)
                .setDuration(200)
                .setInterpolator(
                    AccelerateDecelerateInterpolator()
                )
                .setListener(
                    InvisibleOnEndListener(
                        panel
                    )
                ).start()
        }
        visible = false
    }

    /**
     * Slides the panel away if the point is under it, then recentres the preview on the point.
     */
    fun updatePosition(x: Float, y: Float) {
        hitRect.set(panelRect)
        hitRect.offset(margin.toFloat(), margin.toFloat())
        hitRect.offset(slideOffset.toFloat(), 0f)
        // When the finger enters the panel, it toggles sides. For example, at density 2 with a
        // 1080 px wide layer, slideOffset = 1080 - (2 * 40 + 200) = 800, so the panel's left edge
        // is at 840 and its right edge is 40 px from the layer edge.
        if (hitRect.contains(x, y)) {
            atRight = !atRight
            slideOffset = if (atRight) {
                layerView.width - (margin * 2 + panelWidth)
            } else {
                0
            }
            panel.animate().setListener(null).cancel()

            val animator = panel.animate()
            animator.translationX((margin + slideOffset).toFloat()).setDuration(250)
                .setInterpolator(
                    AccelerateDecelerateInterpolator()
                ).setListener(
                    ViewAnimatorListener(
                        animator
                    )
                ).start()
            // Vertical position is reset directly, because only the horizontal move is animated.
            panel.translationY = margin.toFloat()
        }
        // The touch point is converted to canvas frame coordinates before it is centred in the
        // panel.
        val pointArray = floatArrayOf(x, y)
        canvasContainer?.mapPointsToCanvasFrame(pointArray)

        overlayMatrix.matrix.reset()
        overlayMatrix.matrix.getValues(overlayMatrix.matrixValues)
        overlayMatrix.translate(
            -pointArray[0] + panelRect.width() / 2f,
            -pointArray[1] + panelRect.height() / 2f
        )

        // The preview uses the current content X scale for both axes, or 1 when no container is
        // attached.
        val scale = canvasContainer?.contentMatrix?.scaleX() ?: 1.0f
        overlayMatrix.matrix.postScale(
            scale,
            scale,
            panelRect.width() / 2.0f,
            panelRect.height() / 2.0f
        )
        overlayMatrix.matrix.getValues(overlayMatrix.matrixValues)
        var offsetX = 0f
        var offsetY = 0f
        // Pulls the scaled canvas rect back so no empty area shows at an edge. For example, with a
        // 200 px panel, a point at 10,10 and scale 2, the left edge maps to 2 * (0 + 90 - 100) +
        // 100 = 80, so offsetX = -80. Left wins over right when the rect is narrower than the
        // panel.
        canvasContainer?.let { canvasView ->
            val oringalRect: RectF =
                RectF(0f, 0f, canvasView.canvasInitFrame.width(), canvasView.canvasInitFrame.height())
            overlayMatrix.matrix.mapRect(oringalRect)
            if (oringalRect.left > panelRect.left) {
                offsetX = panelRect.left - oringalRect.left
            } else if (oringalRect.right < panelRect.right) {
                offsetX = panelRect.right - oringalRect.right
            }
            if (oringalRect.top > panelRect.top) {
                offsetY = panelRect.top - oringalRect.top
            } else if (oringalRect.bottom < panelRect.bottom) {
                offsetY = panelRect.bottom - oringalRect.bottom
            }
            overlayMatrix.translate(offsetX, offsetY)
        }
        // Order matters: canvasMatrix is applied first, then overlayMatrix, matching how the
        // overlay drawables are positioned.
        viewMatrix.copyFrom(canvasMatrix)
        viewMatrix.matrix.postConcat(overlayMatrix.matrix)
        viewMatrix.matrix.getValues(viewMatrix.matrixValues)
        canvasView.setMatrix(viewMatrix)
        canvasContainer?.eglProvider?.eglThread?.requestRender(
            null,
            3
        )
        // The overlay draws on the UI side, so it is invalidated separately from the GL render
        // request.
        overlay.invalidate()
    }

    /**
     * Draws the vector layers through the same overlayMatrix as the texture, so both line up.
     */
    class MiniMapView(context: Context, val layer: MiniMapLayer) : View(context) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = layer.strokeWidth.toFloat()
            color = layer.strokeColor
            style = Paint.Style.STROKE
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.save()
            canvas.concat(layer.overlayMatrix.matrix)
            layer.layers.forEach { layer ->
                layer.draw(canvas)
            }
            canvas.restore()
            // Drawn after restore, so the border stays in unscaled panel coordinates.
            canvas.drawRoundRect(
                layer.panelRect,
                layer.cornerRadius.toFloat(),
                layer.cornerRadius.toFloat(),
                paint
            )
        }
    }
}
