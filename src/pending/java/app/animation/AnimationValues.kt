package app.animation

import androidx.compose.animation.core.j_2
import androidx.compose.animation.core.s_2

/**
 * Passes wrapped 0 and f to b and casts the result back. Any other result type throws.
 */
fun s_2.evaluateFloat(f: Float): Float {
    val result = this.a().b(j_2(0f), j_2(f))
    return (result as j_2).a
}
