/*
 * Holds the ordered makeup entities for the screen, and toString lists them.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeUpUiState(
    val entities: List<MakeUpEntity>,
) {
    override fun toString(): String = "MakeUpUiState(entities=$entities)"
}
