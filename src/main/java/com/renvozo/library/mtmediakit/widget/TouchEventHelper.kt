/*
 * Turns gestures reported by the base touch helper into edits of a deform view's view matrix, then
 * reports the resulting scale and offset. A two-finger pinch scales the matrix around the pinch
 * center, and a one-finger drag translates it. Both then map the config's four corners through the
 * matrix, compute the deformed center, and derive a pixel offset from the config center. They pass
 * that offset to the view's listener and to the config callback, tagged with the gesture phase. On
 * finger release, onTouchEvent either animates the view back into bounds or animates the scale
 * back down to maxScale. All handlers share the view's matrix and scratch arrays, and nothing
 * happens until gestureHolder is set.
 */
package com.renvozo.library.mtmediakit.widget

import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.renvozo.mtmvcore.backend.android.BaseTouchEventHelper
import kotlin.jvm.internal.Ref
import app.widget.listeners.ResetPivotListener
import app.widget.listeners.ScaleAnimationListener

class TouchEventHelper(context: Context) : BaseTouchEventHelper(context) {

    /**
     * 手势类型，缩放和移动或者旋转都是先 Begin，有多次 Move，最后一次 End.
     */
    enum class GestureAction {
        /**
         * 开始缩放，移动或者旋转
         */
        Begin,

        /**
         * 缩放，移动或者旋转。
         */
        MOVE,

        /**
         * 结束缩/移动/旋转
         */
        END;
    }

    companion object {
        @JvmStatic
        fun Int.toGestureAction() = when (this) {
            1 -> GestureAction.Begin
            2 -> GestureAction.MOVE
            3 -> GestureAction.END
            else -> throw RuntimeException("error state: $this")
        }
    }

    /**
     * 手势对象
     */
    var gestureHolder: CropViewHolder? = null

    /**
     * The scale argument is a per-event factor that compounds on the matrix through postScale; for
     * example, a factor of 1.1 on a current scale of 2 gives 2.2.
     */
    override fun onTwoFingerEvent(centerX: Float, centerY: Float, scale: Float, actionId: Int) {
        // 双指缩放操作; 多指同理,添加相应的接口即可
        val holder = gestureHolder
        if (holder == null) {
            return
        }
        val action = actionId.toGestureAction()

        val deformView = holder.deformView
        val centerArray = deformView.centerArray
        val dstArray = deformView.dstArray
        val config = deformView.config ?: return
        val realCenter = config.center
        // Stops a running release animation so that it does not keep writing to the matrix this
        // gesture is editing.
        deformView.cancelCurrentAnimator()
        val glViewMatrix = deformView.glViewMatrix
        glViewMatrix.getValues(deformView.matrixArray)
        val oldScale = deformView.matrixArray[Matrix.MSCALE_X]
        // Zooming in is refused once the scale read before this step already exceeds maxScale, and
        // only the pinch center is stored as the pivot. Zooming out (scale ≤ 1) always passes.
        // Because the check uses the old scale, one step can overshoot: with an old scale of 2.9,
        // a maxScale of 3 and a factor of 1.2, the new scale is 3.48, and the release then
        // animates it back.
        if (scale > 1 && oldScale > config.maxScale) {
            deformView.pivotX = centerX
            deformView.pivotY = centerY
            return
        }
        glViewMatrix.postScale(scale, scale, centerX, centerY)
        glViewMatrix.getValues(deformView.matrixArray)
        // Writes the config's four corners into srcArray using the view size, so that mapPoints
        // can place them in screen space under the updated matrix.
        DeformCompareView.fillPixelQuad(
            deformView.srcArray,
            config.topLeft,
            config.topRight,
            config.bottomRight,
            config.bottomLeft,
            deformView.width,
            deformView.height
        )
        glViewMatrix.mapPoints(dstArray, deformView.srcArray)
        deformView.computeDeformedCorners(dstArray, centerArray)
        // The offset is the deformed center minus the config center scaled to pixels; for example,
        // with a center x of 0.5, a width of 1000 and a mapped center x of 600, translateX is 100.
        val translateX = centerArray[0] - realCenter.x * deformView.width
        val translateY = centerArray[1] - realCenter.y * deformView.height
        // MSCALE_X stands for the whole scale, because postScale always uses the same factor on
        // both axes and onRotate applies no rotation.
        val currentScale = deformView.matrixArray[Matrix.MSCALE_X]
        // Each phase forwards the same values and differs only in the phase constant passed on.
        when (action) {
            GestureAction.Begin -> {
                deformView.listener?.onTransform(
                    com.renvozo.library.mtmediakit.widget.constants.GestureAction.Begin,
                    currentScale,
                    translateX,
                    translateY
                )
                config.callback?.onGestureUp(com.renvozo.library.mtmediakit.widget.constants.GestureAction.Begin)
            }

            GestureAction.MOVE -> {
                deformView.listener?.onTransform(
                    com.renvozo.library.mtmediakit.widget.constants.GestureAction.MOVE,
                    currentScale,
                    translateX,
                    translateY
                )
                config.callback?.onGestureUp(com.renvozo.library.mtmediakit.widget.constants.GestureAction.MOVE)
            }

            GestureAction.END -> {
                deformView.listener?.onTransform(
                    com.renvozo.library.mtmediakit.widget.constants.GestureAction.END,
                    currentScale,
                    translateX,
                    translateY
                )
                config.callback?.onGestureUp(com.renvozo.library.mtmediakit.widget.constants.GestureAction.END)
            }
        }
        // A redraw is requested only in debug mode.
        if (deformView.debug) {
            deformView.invalidate()
        }
    }

    override fun onRotate(angle: Float, actionId: Int) {
        // 双指旋转操作; 多指可以纳入此重载方法来
    }

    override fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        // Masking removes the pointer-index bits, so secondary pointer events do not match DOWN or
        // UP.
        val actionMasked = event.action.and(MotionEvent.ACTION_MASK)
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (gestureHolder != null) {
                    event.x
                    event.y
                }
            }

            MotionEvent.ACTION_UP -> {
                // The event is still consumed when no holder or config is present.
                val holder = gestureHolder ?: return true
                val deformView = holder.deformView
                val config = deformView.config ?: return true
                deformView.glViewMatrix.getValues(deformView.matrixArray)
                val currentScale = deformView.matrixArray[Matrix.MSCALE_X]
                // On release below maxScale, the view is animated back into bounds. At or above
                // maxScale, the scale is animated back to config.maxScale.
                if (currentScale < config.maxScale) {
                    deformView.animateToBounds()
                } else {
                    val originToNativeScale = config.maxScale
                    deformView.cancelCurrentAnimator()
                    // The animator runs a 0 to 1 fraction over the view's duration; if none is
                    // created, the scale stays where the gesture left it.
                    val scaleAnimator = deformView.createAnimator(
                        deformView.animatorDuration,
                        *floatArrayOf(0f, 1f)
                    ) ?: return true
                    scaleAnimator.interpolator = deformView.animationInterpolator
                    // 动画回调共享并修改这些缩放值
                    val startScale = Ref.FloatRef()
                    startScale.element = deformView.matrixArray[Matrix.MSCALE_X]
                    val endScale = Ref.FloatRef()
                    endScale.element = originToNativeScale
                    // This starts equal to the start scale, and the update listener shares it with
                    // the other two refs.
                    val originalScale = Ref.FloatRef()
                    originalScale.element = startScale.element
                    scaleAnimator.addUpdateListener(
                        ScaleAnimationListener(
                            view = deformView,
                            fromScale = startScale,
                            toScale = endScale,
                            lastScale = originalScale
                        )
                    )
                    scaleAnimator.addListener(ResetPivotListener(deformView))
                    scaleAnimator.start()
                }

            }
        }
        // Always returning true keeps the rest of the gesture stream flowing to this helper.
        return true
    }

    /**
     * dx and dy are applied with postTranslate, so they move the content in screen pixels
     * regardless of the current scale. The same corner mapping and offset computation then follow
     * as in the pinch handler.
     */
    override fun onSingleFingerDrag(x: Float, y: Float, dx: Float, dy: Float, actionId: Int) {
        val holder = gestureHolder
        if (holder == null) {
            return
        }
        val action = actionId.toGestureAction()


        val deformView = holder.deformView
        val centerArray = deformView.centerArray
        val dstArray = deformView.dstArray
        val config = deformView.config ?: return
        val realCenter = config.center
        // Cancelling first keeps a release animation from fighting the drag.
        deformView.cancelCurrentAnimator()
        val glViewMatrix = deformView.glViewMatrix
        glViewMatrix.postTranslate(dx, dy)
        glViewMatrix.getValues(deformView.matrixArray)
        DeformCompareView.fillPixelQuad(
            deformView.srcArray,
            config.topLeft,
            config.topRight,
            config.bottomRight,
            config.bottomLeft,
            deformView.width,
            deformView.height
        )
        glViewMatrix.mapPoints(dstArray, deformView.srcArray)
        deformView.computeDeformedCorners(dstArray, centerArray)
        val translateX = centerArray[0] - realCenter.x * deformView.width
        val translateY = centerArray[1] - realCenter.y * deformView.height
        val currentScale = deformView.matrixArray[Matrix.MSCALE_X]
        when (action) {
            GestureAction.Begin -> {
                deformView.listener?.onTransform(
                    com.renvozo.library.mtmediakit.widget.constants.GestureAction.Begin,
                    currentScale,
                    translateX,
                    translateY
                )
                config.callback?.onGestureDown(com.renvozo.library.mtmediakit.widget.constants.GestureAction.Begin)
            }

            GestureAction.MOVE -> {
                deformView.listener?.onTransform(
                    com.renvozo.library.mtmediakit.widget.constants.GestureAction.MOVE,
                    currentScale,
                    translateX,
                    translateY
                )
                config.callback?.onGestureDown(com.renvozo.library.mtmediakit.widget.constants.GestureAction.MOVE)
            }

            GestureAction.END -> {
                deformView.listener?.onTransform(
                    com.renvozo.library.mtmediakit.widget.constants.GestureAction.END,
                    currentScale,
                    translateX,
                    translateY
                )
                config.callback?.onGestureDown(com.renvozo.library.mtmediakit.widget.constants.GestureAction.END)
            }
        }
        if (deformView.debug) {
            deformView.invalidate()
        }
    }

    /**
     * Returning false leaves the double tap to other handlers.
     */
    override fun onDoubleTap2(x: Float, y: Float): Boolean {
        // 双击操作, 一般可以和其他双指双击事件互斥, 如果想要组合, 可中断事件向下传递; eg:if(x, y in rect) true else false
        return false
    }

    override fun onSingleTap(x: Float, y: Float) {
        // 单击操作
    }

    override fun onLongPressAt(x: Float, y: Float) {
    }
}
