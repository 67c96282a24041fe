/*
 * Runs one of three unrelated zero-argument actions, chosen by selector, against a single target:
 * reading the category argument of an album screen, hiding a studio's recommend dialog, or
 * fetching the home screen's product config repository.
 */
package com.lormeren.video.business.album

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.home.HomeScreen
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumCategoryFunction(@JvmField val target: BasicScreen, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    /**
     * Selector and target must match: any selector other than 0 or 1 casts target to HomeScreen,
     * so a mismatched pair throws ClassCastException.
     */
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) { requireArguments().getStringOrNull("whacky_category_id") }
        1 -> with(target as VideoStudioScreen) {
            subscriptionState.setRecommendDialogVisibility(false)
            Unit
        }
        else -> with(target as HomeScreen) { HomeScreen.getProductConfigRepository(this) }
    }
}
