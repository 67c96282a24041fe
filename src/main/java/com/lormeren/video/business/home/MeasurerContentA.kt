/*
 * Composable content wrapper. Unless Compose allows skipping an unchanged group, it composes the
 * measurer's design elements through composeWith and then runs the wrapped content, in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "MISSING_DEPENDENCY_SUPERCLASS")

package com.lormeren.video.business.home

import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.Measurer

internal class MeasurerContentA(
    private val measurer: Measurer,
    private val content: (Composer, Int) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        // Nothing changed and composition may skip: leave the group as is
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composeWith(composer, 8) { measurer.createDesignElements() }
        // Bits 19 to 21 of changed move down to bits 1 to 3, so a changed of 0x100000 becomes 4.
        content.invoke(composer, changed shr 18 and 0x0000000e)
    }
}
