/*
 * Puts several unrelated no-argument actions behind one () -> Any? selected by kind, with each
 * branch casting source to the type that kind expects. A source that does not match its kind fails
 * with ClassCastException only when invoke runs.
 */
package com.lormeren.video.business.editor

import androidx.compose.runtime.State
import com.lormeren.video.business.editor.tab.TabActionHandler
import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.google.firebase.storage.FirebaseStorage
import com.nordadex.androidx.core.extension.getStringOrNull

class EditorLazySupplier(private val source: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val callback = source as VideoStudioScreen
                return callback.requireArguments().getStringOrNull("dayu_icon_name")
            }
            1 -> {
                // A null handler in the State is skipped, but Unit is still returned.
                val editorTab = (source as State<*>).value as TabActionHandler?
                if (editorTab != null) {
                    editorTab.onConfirm()
                }
                return Unit
            }
            2 -> {
                val cloudStorageUploader = source as CloudStorageUploader
                // Reading apiLazy.value creates the storage instance on the first call and reuses
                // it afterwards.
                val storage = cloudStorageUploader.apiLazy.value as FirebaseStorage
                return storage.reference
            }
            else -> {
                // Every kind above 2 returns a log-style string that names the runtime class of
                // the result.
                return "Task 下发 result.value=${(source as MultiTaskResult)::class.simpleName}"
            }
        }
    }
}
