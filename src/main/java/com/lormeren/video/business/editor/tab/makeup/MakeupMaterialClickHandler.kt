/*
 * Handles a tap on a makeup material. It tells the free-trial tips holder whether the material is
 * free. It logs a click event only when the tap changes the selection. It then either selects the
 * matching entity at once or starts its download.
 */
package com.lormeren.video.business.editor.tab.makeup

import analytics.getAnalytics
import appcontext.AppContextHolder
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeupMaterialClickHandler(page: MakeupPage) : (MakeUpEntity) -> Unit {
    private val page: MakeupPage

    init {
        this.page = page
    }

    override fun invoke(material: MakeUpEntity) {
        val freeTrialTipsStateHolder =
            page.navigatorLazy.value as FreeTrialTipsStateHolder
        freeTrialTipsStateHolder.onClickEntity(material.isFree)
        val makeupEditController =
            page.getStateHolder().makeupEditController
        val mid = material.mId
        // Only log the click when a different material gets selected
        if (makeupEditController.selectedEntityState.value.mId != mid) {
            // Loads the holder object before logging
            AppContextHolder
            getAnalytics().logEvent(
                "ig_videoedit_sucai_click", MakeupMaterialClickLogger(
                    mid
                )
            )
        }
        val uiState =
            makeupEditController.makeupData.value
        // The tapped entity is looked up again by mId in the controller's current data. If nothing
        // matches, the selection and pendingMId stay as they were.
        val selectedEntity: MakeUpEntity? = (uiState as MakeUpUiState).entities
            .filter { it.mId == mid }
            .firstOrNull()
        if (selectedEntity != null) {
            var pendingMId: String? = null
            if (selectedEntity.isDownloaded) {
                makeupEditController.selectEntity(selectedEntity, true)
            } else {
                makeupEditController.startDownload(selectedEntity)
                pendingMId = selectedEntity.mId
            }
            // pendingMId becomes null after a direct selection, and holds the entity's mId while
            // its download runs.
            makeupEditController.pendingMId = pendingMId
        }
    }
}
