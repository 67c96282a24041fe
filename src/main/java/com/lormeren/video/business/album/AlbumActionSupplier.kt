/*
 * Runs one zero-argument action picked by kind, casting target to the type that branch expects, so
 * a mismatched target throws ClassCastException. Branches read a screen argument, resolve a
 * home-screen value, pop the tutorials back stack, build a fallback log message, or, for any other
 * kind, describe a move-video error.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.lormeren.video.utils.MediaSaver
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumActionSupplier(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = target as AlbumScreen
            // requireArguments throws IllegalStateException when the fragment has no arguments
            // bundle.
            fragment.requireArguments().getStringOrNull("from_tab")
        }
        1 -> HomeScreen.resolveMultiTaskRepository(target as HomeScreen)
        2 -> {
            val fragment = target as RemoveBgScreen
            fragment.requireArguments().getStringOrNull("dayu_from")
        }
        3 -> {
            (target as TutorialsScreen).navController.popBackStack()
            Unit
        }
        4 -> "fetch or parse failed, fallback enable=$target"
        else -> MediaSaver.describeMoveVideoError(target as Throwable)
    }
}
