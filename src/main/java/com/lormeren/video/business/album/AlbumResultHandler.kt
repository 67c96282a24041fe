/*
 * Handles a one-argument result by kind: kind 0 records a Boolean grant into a captured Ref, kind
 * 1 opens the save screen after a remove-background export, and other kinds subtract the argument
 * from a list.
 */
package com.lormeren.video.business.album

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.review.showReviewDialog
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.save.showSaveScreen
import kotlin.jvm.internal.Ref

class AlbumResultHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val ref = target as Ref.ObjectRef<Any?>
            val isGranted = p1 as Boolean
            ref.element = isGranted
            Unit
        }
        1 -> {
            val screen = target as RemoveBgScreen
            val shouldJump = p1 as Boolean
            // A false result leaves the navigation and the exportedEvent flag untouched.
            if (shouldJump) {
                screen.navController.showSaveScreen(screen.lifecycleScope) {
                    // The review dialog is shown from the save screen's completion callback, not
                    // right away.
                    screen.navController.showReviewDialog()
                }
                screen.stateHolder.exportedEvent.value = false
            }
            Unit
        }
        else -> {
            val expect = target as List<Any?>
            // List minus removes only the first matching element and returns a new list: [a, b, a]
            // - a gives [b, a].
            expect - p1
        }
    }
}
