package com.lormeren.video.business.editor

import app.navigation.args.UrlArgsBuilder

/**
 * The values navigateToVideoStudio hands the studio screen. [writeTo] writes those that
 * VideoStudioScreen.VideoStudioRoute declares as arguments; filePath and type have no route
 * argument and stay with the caller's launcher.
 */
class VideoStudioLauncher {
    var filePath: String? = null
    var dayuFrom: String? = null
    var dayuIconName: String? = null
    var type: String? = null
    var dayuMemeId: String? = null
    var disableDraftPersistence: Boolean = false

    /** The draft the studio loads; null opens the studio without one. */
    var draftId: String? = null

    fun writeTo(args: UrlArgsBuilder) {
        args.putEncodedString("draft_id", draftId)
        args.putEncodedString("dayu_from", dayuFrom)
        args.putEncodedString("dayu_icon_name", dayuIconName)
        args.putEncodedString("dayu_meme_id", dayuMemeId)
        args.putBoolean("disable_draft_persistence", disableDraftPersistence)
    }
}
