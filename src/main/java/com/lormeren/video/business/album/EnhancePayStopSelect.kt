/*
 * Confirms an item: selects it, reports the click, list input and import with no tag, leaves the
 * screen, then clears the selection and turns off batch mode.
 */
package com.lormeren.video.business.album

class EnhancePayStopSelect(
    private val screen: AlbumScreen,
    private val mediaItem: AlbumMediaItem
) {
    suspend operator fun invoke(
    ) {
        screen.albumStateHolder.selectMediaItem(mediaItem)
        screen.reportPhotoClick(mediaItem, null)
        screen.reportPhotoListInput(mediaItem, null)
        screen.reportMediaImport()
        screen.navController.popBackStack()
        screen.albumStateHolder.clearCurrentSelectedList()
        screen.albumStateHolder.setBatchAddMode(false)
    }
}
