/*
 * Starts the state holder's media kit on the given layout, passing this screen and the palette's
 * bg_a colour.
 */
package com.lormeren.video.business.facetune

import android.widget.FrameLayout
import app.theme.AppColors

internal suspend fun FaceTuneScreen.initFaceTuneMediaKit(parent: FrameLayout, colors: AppColors) {
    stateHolder.initMediaKit(this, parent, colors.bg_a)
}
