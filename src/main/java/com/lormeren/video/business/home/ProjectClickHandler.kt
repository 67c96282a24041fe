/*
 * A click handler that logs a project click and then opens the album picker for videos, with the
 * editor screen's route as the destination.
 */
package com.lormeren.video.business.home

import android.content.Context
import com.lormeren.video.business.album.AlbumNavigator
import com.lormeren.video.business.editor.VideoStudioScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

class ProjectClickHandler(
    val holder: HomeProjectStateHolder,
    val navController: FragmentNavigator,
    val context: Context
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        // The flag only reaches analytics, so navigation is the same whichever value is passed.
        holder.analyticsProjectClick(null, p1)
        // The album title is loaded from a string resource through the passed Context.
        val title = context.getString(2131886275)
        AlbumNavigator.navigateToAlbum(
            navController,
            title,
            VideoStudioScreen.ROUTE,
            null,
            MediaType.VIDEO,
            null,
            null,
            null,
            true,
            null,
            null,
            null,
            0,
            false,
            false,
            null,
            1047924
        )
    }
}
