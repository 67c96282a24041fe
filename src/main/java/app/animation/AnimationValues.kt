/*
 * Computes how far a float decay animation travels before it stops, by starting it at 0 with
 * velocity f and reading the vectorized spec's target value.
 */
package app.animation

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.VectorConverter

fun DecayAnimationSpec<Float>.evaluateFloat(f: Float): Float {
    val result = this.vectorize(Float.VectorConverter).getTargetValue(AnimationVector1D(0f), AnimationVector1D(f))
    return (result as AnimationVector1D).value
}
