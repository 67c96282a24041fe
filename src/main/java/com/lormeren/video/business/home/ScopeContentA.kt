/*
 * Composable content wrapper for a constraint layout scope. It skips its group when Compose
 * reports nothing changed and skipping is allowed, and otherwise calls the content.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.Composer
import androidx.constraintlayout.compose.ConstraintLayoutScope as z_2

internal class ScopeContentA(
    private val scope: z_2,
    private val changed: Int,
    private val content: (Composer, Int) -> Unit,
    private val contentChanged: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Flags of 2 or 6 mask to 2 and may skip, while 3 masks to 3, so the content runs.
     */
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        // Nothing changed and composition may skip: leave the group as is
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        content.invoke(composer, contentChanged shr 18 and 0x0000000e)
    }
}
