/*
 * When invoked, extracts the archive at downloadPath into unZipDir. It then passes the same entity
 * to onSuccess or onError, depending on the Boolean that FileUtil.unZip returns.
 */
package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity
import com.lormeren.video.utils.FileUtil

internal class UnzipCallback(
    private val downloadPath: String,
    private val unZipDir: String,
    private val onSuccess: suspend (BaseFormulaEntity) -> Unit,
    private val onError: suspend (BaseFormulaEntity, Throwable) -> Unit,
) : suspend (BaseFormulaEntity) -> kotlin.Unit {
    suspend override fun invoke(entity: BaseFormulaEntity) {
        if (FileUtil.unZip(downloadPath, unZipDir)) {
            onSuccess.invoke(entity)
        } else {
            // A false result is reported as an IllegalAccessError with the message "unzip Failed";
            // an exception thrown by unZip itself is not caught here.
            onError.invoke(entity, IllegalAccessError("unzip Failed"))
        }
    }
}
