package com.lormeren.video.business.album

class EnhancePayStopSelect(
    private val screen: AlbumScreen,
    private val mediaItem: AlbumItemState
) {
    suspend operator fun invoke(
    ) {
        // The item is selected before reporting, so the reports see it selected.
        screen.albumStateHolder.selectMediaItem(mediaItem)
        screen.reportPhotoClick(mediaItem, screen.enhanceTypeArg.value)
        screen.reportPhotoListInput(mediaItem, screen.enhanceTypeArg.value)
        screen.reportMediaImport()
        screen.navController.d()
        // Selection and batch mode are reset only after the navigation call.
        screen.albumStateHolder.clearCurrentSelectedList()
        screen.albumStateHolder.setBatchAddMode(false)
    }
}
