/*
 * Logs the result exposure analytics event, with the number of clips in the shown result model as
 * its "clip_count" parameter.
 */
package com.lormeren.video.business.ralmevel

import app.analytics2.getAnalytics

class RalmeVelResultExposureLogger : (RalmeVelResultUiModel) -> Unit {
    override fun invoke(model: RalmeVelResultUiModel) {
        getAnalytics().logEvent("aiclip_result_exp") {
            addIntParam(model.clips.size, "clip_count")
        }
    }
}
