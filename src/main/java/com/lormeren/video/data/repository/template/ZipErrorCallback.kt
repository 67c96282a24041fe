/*
 * Suspend callback that takes a formula entity and a throwable and ignores both, because its body
 * is empty.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity

internal class ZipErrorCallback : suspend (BaseFormulaEntity, kotlin.Throwable) -> kotlin.Unit {
    suspend override fun invoke(entity: BaseFormulaEntity, e: Throwable) {
    }
}
