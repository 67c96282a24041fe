/*
 * On each animation frame, rebuilds the shared PEMatrix from rotation, scale and translation
 * values interpolated between start and target, using the animated value as progress, then calls
 * onEnd after every frame, not only the last.
 */
package com.nordadex.pixcontainer.utils

import android.animation.ValueAnimator

class MatrixTweenListener(
    private val matrix: PEMatrix,
    private val startRotation: Float,
    private val targetRotation: Float,
    private val startScaleX: Float,
    private val targetScaleX: Float,
    private val startScaleY: Float,
    private val targetScaleY: Float,
    private val startTranslateX: Float,
    private val targetTranslateX: Float,
    private val startTranslateY: Float,
    private val targetTranslateY: Float,
    private val targetMatrix: PEMatrix,
    private val onEnd: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        matrix.matrix.reset()
        matrix.matrix.getValues(matrix.matrixValues)
        // The cast needs a float animator such as one built with ValueAnimator.ofFloat.
        val progress = animation.animatedValue as Float
        // linear interpolation between start and target values
        val tmpRotation = (targetRotation - startRotation) * progress + startRotation
        val tmpScaleX = (targetScaleX - startScaleX) * progress + startScaleX
        val tmpScaleY = (targetScaleY - startScaleY) * progress + startScaleY
        val tmpTranslateX = (targetTranslateX - startTranslateX) * progress + startTranslateX
        val tmpTranslateY = (targetTranslateY - startTranslateY) * progress + startTranslateY
        // The result is targetMatrix, then scale, then rotation about the origin, then
        // translation; rotating after translating would swing the offset around the origin.
        matrix.matrix.set(targetMatrix.matrix)
        matrix.matrix.postScale(tmpScaleX, tmpScaleY)
        matrix.matrix.postRotate(tmpRotation)
        matrix.matrix.postTranslate(tmpTranslateX, tmpTranslateY)
        matrix.matrix.getValues(matrix.matrixValues)
        onEnd.invoke()
    }
}
