/*
 * A history video with its enhance type and whether it is the original.
 */
package com.lormeren.video.business.editor.tab.enhance

import com.lormeren.video.business.enhance.guide.EnhanceType

data class EnhanceHistoryItem(
    val videoPath: String,
    val enhanceType: EnhanceType?,
    val isOriginal: Boolean
)
