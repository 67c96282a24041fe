/*
 * Lazy list key function that ignores the index and keys each tab by its featureId.
 */
package com.lormeren.video.business.tutorials

import com.lormeren.video.data.model.TutorialTabModel

class TabFeatureIdKey : (Int, TutorialTabModel) -> Any {

    override fun invoke(index: Int, item: TutorialTabModel): Any {
        return item.featureId
    }

}
