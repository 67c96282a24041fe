/*
 * Supplies a value for a screen chosen by kind: the album's project_id argument, the result of
 * HomeScreen.resolveNeedShowGoogleReview, the remove-background screen's feature_id argument, or,
 * for any other kind, the tutorials screen's feature id. Each branch downcasts screen, so kind and
 * screen type must match.
 */
package com.lormeren.video.business.album

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumArgSupplier(
    val screen: BasicScreen,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> run {
            val fragment = screen as AlbumScreen
            fragment.requireArguments().getStringOrNull("project_id")
        }
        1 -> HomeScreen.resolveNeedShowGoogleReview(screen as HomeScreen)
        2 -> run {
            val fragment = screen as RemoveBgScreen
            fragment.requireArguments().getStringOrNull("feature_id")
        }
        else -> TutorialsScreen.readFeatureId(screen as TutorialsScreen)
    }
}
