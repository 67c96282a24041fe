/*
 * Hands each makeup entity it receives to the makeup controller's appendMId as that entity's
 * analyticsId.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeupAnalyticsTracker(
    val stateHolder: BaseEditStudioStateHolder
) : (Any?) -> Unit {
    /**
     * A null value or one that is not a MakeUpEntity makes the cast throw.
     */
    override fun invoke(value: Any?) {
        with(MakeupEditController) { stateHolder.makeupEditController.appendMId((value as MakeUpEntity).analyticsId) }
    }
}
