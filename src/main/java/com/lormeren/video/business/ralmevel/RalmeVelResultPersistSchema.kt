/*
 * Holds a draft id and its clips, each a source URI trimmed between start and end milliseconds.
 */
package com.lormeren.video.business.ralmevel

import androidx.annotation.Keep

/**
 * Keeps code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class RalmeVelResultPersistSchema(
    val draftId: String, val clips: List<ResultClipPersistSchema>
) {
    @Keep
    data class ResultClipPersistSchema(
        val id: String,
        val sourceUri: String,
        val trimStartMs: Long,
        val trimEndMs: Long
    )
}
