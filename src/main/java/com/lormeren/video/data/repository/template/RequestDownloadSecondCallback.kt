/*
 * Suspend callback that takes one formula entity; its invoke body is empty, so calling it changes
 * nothing.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity

internal class RequestDownloadSecondCallback : suspend (BaseFormulaEntity) -> kotlin.Unit {
    suspend override fun invoke(entity: BaseFormulaEntity) {
    }
}
