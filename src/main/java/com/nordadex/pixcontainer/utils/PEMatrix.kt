/*
 * Wraps an Android Matrix with a cached copy of its nine values, derives scale and rotation from
 * that cache, and tweens itself toward another matrix with a reusable ValueAnimator. Every method
 * here that changes the matrix refreshes matrixValues right after, and scaleX, scaleY and rotation
 * read only the cache, so code that changes matrix directly must call getValues itself. During
 * animateTo, MatrixTweenListener rewrites this object's matrix on each frame.
 */
package com.nordadex.pixcontainer.utils

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.asin
import kotlin.math.sqrt

class PEMatrix {

    val matrix = Matrix()
    /**
     * Row-major 3x3 values indexed by the Matrix.M* constants, kept in step with matrix.
     */
    val matrixValues = FloatArray(9)
    val matrixInOpenGL by lazy { FloatArray(16) }
    /**
     * Reused as the output buffer of invert.
     */
    val invertMatrix by lazy { Matrix() }

    var animator: ValueAnimator? = null

    constructor(targetMatrix: Matrix){
        matrix.set(targetMatrix)
        matrix.getValues(matrixValues)
    }

    constructor(matrixBox: PEMatrix) {
        copyFrom(matrixBox)
    }

    constructor() {
        matrix.reset()
        matrix.getValues(matrixValues)
    }

    fun copyFrom(matrixBox: PEMatrix) {
        matrix.set(matrixBox.matrix)
        matrix.getValues(matrixValues)
    }

    fun translate(x: Float, y: Float) {
        matrix.postTranslate(x, y)
        matrix.getValues(matrixValues)
    }

    /**
     * Length of the first column; for a 90 degree rotation with scale 2, the values 0 and 2 give
     * 2.
     */
    fun scaleX(): Float {
        return sqrt(matrixValues[0] * matrixValues[0] + matrixValues[3] * matrixValues[3])
    }

    fun scaleY(): Float {
        return sqrt(matrixValues[1] * matrixValues[1] + matrixValues[4] * matrixValues[4])
    }

    fun rotation(): Float {
        var rotation: Float

        val cosA = matrixValues[Matrix.MSCALE_X] / scaleX()
        val sinA = -matrixValues[Matrix.MSKEW_X] / scaleY()

        // asin alone gives only -90 to 90 degrees, so the checks below use the cosine sign to move
        // the angle into the left half-plane; 120 degrees gives asin 60, then 180 - 60 = 120.
        rotation = Math.toDegrees((-asin(matrixValues[Matrix.MSKEW_X] / scaleY())).toDouble()).toFloat()
        if (cosA < 0 && sinA >= 0) {
            rotation = 180 - rotation
        }
        if (cosA < 0 && sinA < 0) {
            rotation = -180 - rotation
        }

        return rotation
    }

    fun invert(): PEMatrix {
        // If this matrix is singular, Matrix.invert leaves invertMatrix as it was, so the result
        // copies its earlier contents.
        matrix.invert(invertMatrix)
        return PEMatrix(invertMatrix)
    }

    // 动画过渡，把当前matrix过渡到targetMatrix
    fun animateTo(
        targetMatrix: PEMatrix,
        onEnd: (() -> Unit),
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // rotation是角度
        val matrixBox1 = PEMatrix(this)
        val matrixBox2 = PEMatrix(targetMatrix)

        // Start values come from a copy taken before the animator starts, because each frame
        // overwrites this object's matrix.
        val rotation1 = matrixBox1.rotation()
        val scaleX1 = matrixBox1.scaleX()
        val scaleY1 = matrixBox1.scaleY()
        val translateX1 = matrixBox1.matrixValues[Matrix.MTRANS_X]
        val translateY1 = matrixBox1.matrixValues[Matrix.MTRANS_Y]

        val rotation2 = matrixBox2.rotation()
        val scaleX2 = matrixBox2.scaleX()
        val scaleY2 = matrixBox2.scaleY()
        val translateX2 = matrixBox2.matrixValues[Matrix.MTRANS_X]
        val translateY2 = matrixBox2.matrixValues[Matrix.MTRANS_Y]

        // Identity base that the listener composes scale, rotation and translation onto.
        val matrixBox4 = PEMatrix()

        if (animator == null) {
            animator = ValueAnimator.ofFloat(0F, 1F)
        }
        animator?.let {
            it.duration = 200
            // Listeners are removed before cancel, so the end callback of a tween being replaced
            // does not fire.
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()

            it.interpolator = AccelerateDecelerateInterpolator()
            it.addUpdateListener(
                MatrixTweenListener(
                    this,
                    rotation1,
                    rotation2,
                    scaleX1,
                    scaleX2,
                    scaleY1,
                    scaleY2,
                    translateX1,
                    translateX2,
                    translateY1,
                    translateY2,
                    matrixBox4,
                    onEnd
                )
            )
            it.addListener(RunnableEndListener(onAnimationEnd))
            it.start()
        }
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is PEMatrix -> return false
            else -> {
                when {
                    // Android Matrix equality compares the nine values.
                    matrix != other.matrix -> return false
                    !matrixValues.contentEquals(other.matrixValues) -> return false
                    else -> return true
                }
            }
        }
    }

    override fun hashCode(): Int {
        var result = matrix.hashCode()
        result = 31 * result + matrixValues.contentHashCode()
        return result
    }

}
