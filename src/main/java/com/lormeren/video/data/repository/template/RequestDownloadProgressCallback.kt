/*
 * Turns the byte counts reported during a download into a whole percentage on the bound entity,
 * then hands that entity to the update callback.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity
import kotlin.math.roundToInt

internal class RequestDownloadProgressCallback(
    private val entity: BaseFormulaEntity,
    private val onUpdate: suspend (BaseFormulaEntity) -> Unit,
) : suspend (kotlin.Long, kotlin.Long) -> kotlin.Unit {
    suspend override fun invoke(downloaded: Long, total: Long) {
        // Float division followed by rounding: 512 of 2048 gives 25. A total of 0 gives a value
        // that is not finite, and 0 of 0 makes roundToInt throw.
        entity.downloadProgress = (downloaded * 1.0f / total * 100).roundToInt()
        // Runs after the field is written, so onUpdate sees the new percentage.
        onUpdate.invoke(entity)
    }
}
