/*
 * Wraps the list of makeup entities and prints that list in toString.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeUpUiState(
    val entities: List<MakeUpEntity>
) {
    override fun toString(): String = "MakeUpUiState(entities=$entities)"
}
