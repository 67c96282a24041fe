/*
 * Handles two kinds of callback from the enhance guide screen behind one function type, picked by
 * mode. Mode 0 stores the tapped EnhanceType in the screen's state holder, logs a click event and
 * opens the album picker with routes that depend on that type. Any other mode reports whether the
 * fragment should show a rationale for the given permission.
 */
package com.lormeren.video.business.enhance.guide

import androidx.fragment.app.Fragment

import tracking.analytics
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumNavigator
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.nordadex.androidx.permission.core.Permission

internal class EnhanceGuideActionLambda(
    private val fragment: Fragment,
    private val mode: Int
) : (Any?) -> Any? {

    /**
     * Casts param to the type the chosen mode expects, so a mismatched argument throws
     * ClassCastException. Mode 0 returns Unit and every other mode returns a Boolean.
     */
    override operator fun invoke(param: Any?): Any? {
        return when (mode) {
            0 -> {
                val screen = fragment as EnhanceGuideScreen
                val type = param as EnhanceType
                val holder = screen.stateHolder.value
                holder.setSelectedType(type)
                val analytics = AppContextHolder.analytics
                analytics.logEvent("enhance_material_click") {
                    addStringParam("entry_point", "enhance_guide")
                    // function_id is added only when the type has a non-null featureId.
                    type.featureId?.let { addStringParam("function_id", it) }
                }
                val args = arrayOf("gif", "webp")
                val category = screen.requireContext().getString(R.string.all_photos)
                // For AI4K the second route is null and the Boolean after featureId is false.
                // Every other type gets VideoStudioScreen.ROUTE and true.
                AlbumNavigator.navigateToAlbum(
                    screen.navController,
                    category,
                    VideoEnhanceScreen.route,
                    if (type == EnhanceType.AI4K) null else VideoStudioScreen.ROUTE,
                    null,
                    null,
                    args,
                    type.featureId,
                    type != EnhanceType.AI4K,
                    null,
                    null,
                    null,
                    0,
                    false,
                    false,
                    EnhanceGuideScreen.ROUTE,
                    0
                )
                Unit
            }
            else -> {
                val permission = param as Permission
                fragment.shouldShowRequestPermissionRationale(permission.value)
            }
        }
    }
}
