/*
 * Duplicates an AnimationVector by making a new vector of its type and copying every component
 * from the receiver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package animation.vector

import androidx.compose.animation.core.AnimationVector

fun <T : AnimationVector> T.copy(): T = newInstance().apply {
    val count = size
    for( i in 0 until count ) {
        set(i, this@copy.get(i))
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : AnimationVector> T.newInstance(): T = newVector() as T
