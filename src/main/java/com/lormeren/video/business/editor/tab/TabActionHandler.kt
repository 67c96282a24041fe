package com.lormeren.video.business.editor.tab

/**
 * The open tab's confirm and cancel actions, run when the editor's bottom bar confirms or
 * cancels it.
 */
interface TabActionHandler {
    fun onConfirm()

    fun onCancel()
}
