/*
 * Wraps an Android Matrix with a nine-float mirror of its values and two flip flags, so a
 * transform can be read as translation, uniform scale and rotation, serialized, and animated. Most
 * mutators change matrix and then refresh matrixFloat. setScale and the setTranslate methods work
 * the other way: they edit matrixFloat and push it back into the matrix. The two must stay in step
 * because every getter reads only matrixFloat. animateToMatrix interpolates decomposed parts
 * toward a target, while animateByMatrix applies a relative transform in per-frame steps; both
 * reuse the one matrixAnimator and call cancel on it before starting.
 */
package com.lormeren.video.mediakit

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.nordadex.uikit.animation.XAnimator
import com.nordadex.uikit.animation.animationListener
import java.io.Serializable
import kotlin.math.atan2
import kotlin.math.sqrt

class MatrixBox : Serializable {

    @Transient
    val matrix = Matrix()

    /**
     * Android value order: 0 scaleX, 1 skewX, 2 transX, 3 skewY, 4 scaleY, 5 transY. Together with
     * the flip flags and lastProgress, this is what Java serialization keeps, since matrix is
     * transient.
     */
    val matrixFloat = FloatArray(9)

    @Transient
    private val invertMatrix = Matrix()

    /**
     * The flips are not stored in the matrix; they only change the sign that scaleX and scaleY
     * report, and they are carried by set(MatrixBox), copy and readResolve.
     */
    var flipX = false
    var flipY = false

    @Transient
    var matrixAnimator: XAnimator? = null

    /**
     * Progress already applied by animateByMatrix, used to turn each absolute animator value into
     * an incremental step.
     */
    private var lastProgress: Float = 0.0f

    @Transient
    var tempRectF = RectF()

    constructor() {
        reset()
    }

    constructor(targetMatrix: Matrix) {
        set(targetMatrix)
    }

    constructor(matrixBox: MatrixBox) {
        set(matrixBox)
    }

    /**
     * Returns the shared invertMatrix instance itself, which the next call to either inverse
     * method overwrites, so callers that keep it must copy it.
     */
    fun calculateInvertMatrix(): Matrix {
        this.matrix.invert(invertMatrix)
        return invertMatrix
    }

    fun calculateInvertMatrixBox(): MatrixBox {
        this.matrix.invert(invertMatrix)
        // Wraps the inverse in a new box through set(Matrix), so the result has both flips
        // cleared.
        return MatrixBox(invertMatrix)
    }

    fun cancel() {
        matrixAnimator?.cancel()
    }

    val rotate: Float
        get() {
            // A 90 degree postRotate stores cos=0 at index 0 and -sin=-1 at index 1; atan2(-1, 0)
            // is -90 degrees, and negating it gives 90.
            return (-(atan2(matrixFloat[1], matrixFloat[0]).toDouble() * (180.0 / Math.PI))).toFloat()
        }

    val scale: Float
        get() {
            // For scale s and angle θ these entries are s·cosθ and s·sinθ, so the root is s; for
            // example, scale 2 at 90 degrees gives sqrt(0+4)=2. Only uniform scale can be
            // recovered this way.
            val sx = matrixFloat[0]
            val ky = matrixFloat[3]
            // 索引0，3恰好是scale和skewY
            return sqrt(sx * sx + ky * ky).toFloat()
        }

    val scaleX: Float
        get() {
            val sx: Float = scale
            if (flipX) {
                return -sx
            }
            return sx
        }

    val scaleY: Float
        get() {
            val sy: Float = scale
            if (flipY) {
                return -sy
            }
            return sy
        }

    val transX: Float
        get() = matrixFloat[2]

    val transY: Float
        get() = matrixFloat[5]

    /**
     * Rotation is not examined, so a box with scale 1, no translation and any angle also returns
     * true.
     */
    fun isIdentity(): Boolean {
        return scale == 1.0f && transX == 0f && transY == 0f
    }

    fun isInAnimation(): Boolean {
        return matrixAnimator != null && matrixAnimator!!.isRunning
    }

    /**
     * Each inner array holds x,y pairs and is overwritten in place with the mapped points.
     */
    fun mapRectFloatArray(rectFloatArray: Array<FloatArray>) {
        for (floats in rectFloatArray) {
            this.matrix.mapPoints(floats)
        }
    }

    /**
     * Post means the other transform is applied after the current one, giving other × this.
     */
    fun postConcat(matrixBox: MatrixBox) {
        this.matrix.postConcat(matrixBox.matrix)
        this.matrix.getValues(matrixFloat)
    }

    fun postConcat(matrix: Matrix) {
        this.matrix.postConcat(matrix)
        this.matrix.getValues(matrixFloat)
    }

    fun postRotate(degree: Float, centerX: Float = 0f, centerY: Float = 0f) {
        this.matrix.postRotate(degree, centerX, centerY)
        this.matrix.getValues(matrixFloat)
    }

    fun postScale(scale: Float, centerX: Float = 0f, centerY: Float = 0f) {
        this.matrix.postScale(scale, scale, centerX, centerY)
        this.matrix.getValues(matrixFloat)
    }

    fun postScale(scaleX: Float, scaleY: Float, centerX: Float = 0f, centerY: Float = 0f) {
        this.matrix.postScale(scaleX, scaleY, centerX, centerY)
        this.matrix.getValues(matrixFloat)
    }

    fun postTranslate(x: Float, y: Float) {
        this.matrix.postTranslate(x, y)
        this.matrix.getValues(matrixFloat)
    }

    fun preConcat(matrixBox: MatrixBox) {
        this.matrix.preConcat(matrixBox.matrix)
        this.matrix.getValues(matrixFloat)
    }

    fun preConcat(matrix: Matrix) {
        // 这是M1 * M2, 对应M1.preConcat(M2)
        this.matrix.preConcat(matrix)
        this.matrix.getValues(matrixFloat)
    }

    fun preTranslate(x: Float, y: Float) {
        this.matrix.preTranslate(x, y)
        this.matrix.getValues(matrixFloat)
    }

    fun reset() {
        matrix.reset()
        matrix.getValues(matrixFloat)
    }

    fun set(matrixBox: MatrixBox) {
        matrix.set(matrixBox.matrix)
        this.matrix.getValues(matrixFloat)
        this.flipX = matrixBox.flipX
        this.flipY = matrixBox.flipY
    }

    /**
     * Scales about the origin, moves the scaled image so its centre lands on (centerX, centerY),
     * then rotates about that point. For a 100×50 image at scale 2 and centre (300,200), the
     * translation is (200,150), so the image spans 200..400 by 150..250.
     */
    fun set(imageWidth: Int, imageHeight: Int, centerX: Float, centerY: Float, scale: Float,
            rotate: Float) {
        matrix.reset()
        postScale(scale)
        postTranslate(centerX - (imageWidth * scale / 2), centerY - (imageHeight * scale / 2))
        postRotate(rotate, centerX, centerY)
        updateMatrixFloat()
    }

    fun set(matrix: Matrix) {
        this.matrix.set(matrix)
        this.matrix.getValues(matrixFloat)
        this.flipX = false
        this.flipY = false
    }

    fun setRotate(angle: Float) {
        this.matrix.setRotate(angle)
        this.matrix.getValues(matrixFloat)
    }

    fun setRotate(angle: Float, focusX: Float, focusY: Float) {
        this.matrix.setRotate(angle, focusX, focusY)
        this.matrix.getValues(matrixFloat)
    }

    /**
     * Writes only the diagonal entries, so any rotation or skew terms at indices 1 and 3 keep
     * their old values.
     */
    fun setScale(scale: Float) {
        matrixFloat[0] = scale
        matrixFloat[4] = scale
        matrix.setValues(matrixFloat)
    }

    fun setTranslateX(x: Float) {
        matrixFloat[2] = x
        matrix.setValues(matrixFloat)
    }

    fun setTranslateY(y: Float) {
        matrixFloat[5] = y
        matrix.setValues(matrixFloat)
    }

    fun updateMatrixFloat() {
        matrix.getValues(matrixFloat)
    }

    fun animateToMatrix(
        targetMatrix: MatrixBox,
        imageSize: PointF? = null,
        animateDuration: Long = 200,
        interpolator: Interpolator = AccelerateDecelerateInterpolator(),
        updateAction: (() -> Unit)? = null,
        endAction: (() -> Unit)? = null
    ) {
        // 目标值
        val thisMatrix = MatrixBox(this)
        // Copies are used so that the centring preConcat below changes neither this box's current
        // state nor the caller's target.
        val targetMatrix = MatrixBox(targetMatrix)

        // 中心Matrix
        val centerMatrix = MatrixBox()
        imageSize?.let {
            // centerMatrix moves the image centre to the origin. Pre-concatenating its inverse
            // makes each copy map from centre-relative coordinates, so its translation is where
            // the image centre lands.
            centerMatrix.postTranslate(-it.x/2, -it.y/2)
            thisMatrix.preConcat(centerMatrix.calculateInvertMatrixBox())
            targetMatrix.preConcat(centerMatrix.calculateInvertMatrixBox())
        }

        // Each endpoint is reduced to translation, signed scale and angle; each frame rebuilds the
        // matrix from linear interpolations of these values.
        val fromX: Float = thisMatrix.transX
        val fromY: Float = thisMatrix.transY
        val fromScaleX: Float = thisMatrix.scaleX
        val fromScaleY: Float = thisMatrix.scaleY
        val rotate: Float = thisMatrix.rotate
        val toX: Float = targetMatrix.transX
        val toY: Float = targetMatrix.transY
        val toScaleX: Float = targetMatrix.scaleX
        val toScaleY: Float = targetMatrix.scaleY
        val toRotate: Float = targetMatrix.rotate

        // The animator is created once per box and reused, so a new animation replaces the one in
        // progress.
        if (matrixAnimator == null) {
            matrixAnimator = XAnimator.ofFloat(0f, 1f)
        }
        matrixAnimator?.let { animator ->
            animator.duration(animateDuration)
            animator.cancel()
            animator.interpolator(interpolator)
            animator.animationListener {
                // Each frame rebuilds the matrix from scratch as translate(current) × rotate ×
                // scale × centring. It then refreshes matrixFloat so the getters match before
                // updateAction runs.
                onUpdate = { value, _ ->
                    this@MatrixBox.reset() // rotate会累加,需要先重置最后再做处理

                    val currentRotate: Float = rotate + value * (toRotate - rotate)

                    val currentScaleX: Float = fromScaleX + value * (toScaleX - fromScaleX)
                    val currentScaleY: Float = fromScaleY + value * (toScaleY - fromScaleY)

                    val currentX: Float = fromX + value * (toX - fromX)
                    val currentY: Float = fromY + value * (toY - fromY)

                    this@MatrixBox.matrix.set(centerMatrix.matrix)

                    this@MatrixBox.matrix.postScale(currentScaleX, currentScaleY)

                    imageSize?.let {
                        // After the centring translation and scale, the image rectangle is centred
                        // on the origin, so the rotation pivots about the image centre before the
                        // final translation places it.
                        tempRectF.set(0f, 0f, imageSize.x, imageSize.y)
                        this@MatrixBox.matrix.mapRect(tempRectF)
                        this@MatrixBox.matrix.postRotate(
                            currentRotate,
                            tempRectF.centerX(),
                            tempRectF.centerY()
                        )
                    } ?: run {
                        // Without an image size, centerMatrix is identity and the rotation pivots
                        // on the origin.
                        this@MatrixBox.matrix.postRotate(currentRotate)
                    }
                    this@MatrixBox.matrix.postTranslate(currentX, currentY)
                    updateMatrixFloat()
                    updateAction?.invoke()
                }

                onEnd = {
                    endAction?.invoke()
                }
            }
            animator.start()
        }
    }

    fun animateByMatrix(
        animateMatrixBox: MatrixBox,
        animateDuration: Long = 200,
        updateAction: (() -> Unit)? = null,
        endAction: (() -> Unit)? = null,
    ) {
        // An identity delta returns at once without starting the animator or calling endAction.
        // Matrix.isIdentity checks all nine values.
        if (animateMatrixBox.matrix.isIdentity) {
            // identity不做动画
            return
        }
        // The argument is a relative transform, decomposed once; each frame applies only the part
        // between lastProgress and value.
        val riseTransX = animateMatrixBox.transX
        val riseTransY = animateMatrixBox.transY
        val riseScale = animateMatrixBox.scale
        val riseRotate = animateMatrixBox.rotate
        val tempMatrixBox = MatrixBox()

        if (matrixAnimator == null) {
            matrixAnimator = XAnimator.ofFloat(0f, 1f).run { duration(animateDuration) }
        }
        matrixAnimator?.apply {
            cancel()
            // Must be cleared before start, or the first step would be measured from the previous
            // run's final progress.
            this@MatrixBox.lastProgress = 0f
            duration(animateDuration)
            animationListener {
                // The scale step is a ratio, so the product over all frames equals
                // (riseScale−1)·value+1. For riseScale 2, going from 0.5 to 1.0 gives 2/1.5≈1.333,
                // and 1.5×1.333=2. Rotation and scale pivot on the translation already applied,
                // riseTrans·lastProgress. The step is post-concatenated onto this matrix, so
                // changes made elsewhere during the animation are kept.
                onUpdate = { value, _ ->
                    // lastProgress代表上次的progress，value是当前最新progress，两者都是从0到1
                    val scale = ((riseScale - 1) * value + 1) / ((riseScale - 1) * lastProgress + 1)
                    tempMatrixBox.reset()

                    tempMatrixBox.matrix.postRotate(
                        (riseRotate * (value - lastProgress)), riseTransX * lastProgress,
                        riseTransY * lastProgress
                    )

                    tempMatrixBox.matrix.postScale(
                        scale,
                        scale,
                        riseTransX * lastProgress,
                        riseTransY * lastProgress
                    )
                    tempMatrixBox.matrix.postTranslate(
                        riseTransX * (value - lastProgress),
                        riseTransY * (value - lastProgress)
                    )
                    tempMatrixBox.updateMatrixFloat()

                    // 更新上一次动画的进度
                    lastProgress = value

                    matrix.postConcat(tempMatrixBox.matrix)
                    updateMatrixFloat()

                    updateAction?.invoke()
                }

                onEnd = {
                    endAction?.invoke()
                }
            }
            start()
        }
    }

    /**
     * invertMatrix is copied as-is and holds only the last computed inverse, if any.
     */
    fun copy(): MatrixBox {
        val temp = MatrixBox()
        temp.matrix.set(matrix)
        temp.invertMatrix.set(invertMatrix)
        System.arraycopy(matrixFloat, 0, temp.matrixFloat, 0, matrixFloat.size)
        temp.flipX = flipX
        temp.flipY = flipY
        return temp
    }

    /**
     * Java serialization does not run this class's constructors, so the transient matrix is not
     * rebuilt on a read instance. A fresh box is built from the serialized values and flips and
     * returned in its place.
     */
    private fun readResolve(): Any {
        return MatrixBox().also {
            it.matrix.setValues(matrixFloat)
            it.updateMatrixFloat()
            it.flipX = flipX
            it.flipY = flipY
        }
    }

    /**
     * The flip flags take no part in hashCode or equals, so boxes that differ only in flips
     * compare equal.
     */
    override fun hashCode(): Int {
        var result = matrix.hashCode()
        result = 31 * result + matrixFloat.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatrixBox) return false

        if (matrix != other.matrix) return false
        if (!matrixFloat.contentEquals(other.matrixFloat)) return false

        return true
    }
}
