/*
 * Hides the format sheet, then exports with the chosen format, passing the screen itself on to
 * performExport.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.business.save.SelectFormatState

class ExportFormatSelectedHandler(
    val screen: VideoStudioScreen,
) : Function1<SelectFormatState, Unit> {
    override fun invoke(format: SelectFormatState) {
        val screen = screen
        screen.studioState.setShowSelectFormatSheet(false)
        screen.studioState.performExport(screen, format)
    }
}
