/*
 * Sets up the media kit in a given layout with the dark theme's bg_a color.
 */
package com.lormeren.video.business.editor

import android.widget.FrameLayout
import app.theme.ThemeColorAccessors

internal suspend fun VideoStudioScreen.initMediaKitInLayout(layout: FrameLayout) {
    studioState.initMediaKit(this, layout, ThemeColorAccessors.darkColors.bg_a)
}
