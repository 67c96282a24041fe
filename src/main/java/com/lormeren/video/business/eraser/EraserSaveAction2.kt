/*
 * Logs an sp_save_clip event with action save, the state holder's source and the mapped feature
 * name, falling back to eraser when the feature id has no mapping. It then asks the state holder
 * to export the picture.
 */
package com.lormeren.video.business.eraser

import app.analytics2.getAnalytics
import com.lormeren.video.analytics.ActionLogEvent
import com.lormeren.video.analytics.FeatureNameMapper

class EraserSaveAction2(
    val screen: EraserScreen,
) : () -> Unit {
    override fun invoke() {
        val dayuFrom = screen.stateHolder.dayuFrom
        val iconName = FeatureNameMapper.mapFeatureName(screen.featureIdLazy) ?: "eraser"
        val analytics = getAnalytics()
        analytics.logEvent("sp_save_clip", ActionLogEvent("save", dayuFrom, iconName, null, null))
        // The event is logged before the export starts, so it is recorded even if the export
        // throws.
        screen.stateHolder.exportPicture(screen)
    }
}
