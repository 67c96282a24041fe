/*
 * Adapts an optional click callback to a non-null lambda that skips null.
 */
package com.lormeren.video.composable

internal class NullableClickAction(
    private val onClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onClick?.invoke()
    }
}
