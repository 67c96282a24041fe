/*
 * Bundles five unrelated no-argument actions chosen by branch, each casting target to its own
 * type: reading the multi-task id, closing all edit tabs, counting list entries, completing a
 * deferred, and resolving the editing repository.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.business.ralmevel.RalmeVelEditScreen
import com.lormeren.video.business.task.MultiTaskScreen
import com.lormeren.video.data.repository.EditingRepository
import com.nordadex.androidx.core.extension.getStringOrNull
import kotlinx.coroutines.CompletableDeferred
import org.koin.android.ext.android.get

class ScreenArgsLambda(private val target: Any, private val branch: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(branch) {
            0 -> {
                val receiver = target as VideoEnhanceScreen
                receiver.requireArguments().getStringOrNull("multi_task_id")
            }
            1-> {
                val receiver = target as RalmeVelEditScreen
                receiver.pageStateHolder.closeAllTab()
                Unit
            }
            2-> {
                val receiver = target as List<*>
                // Returns the list size plus two, so a list of 3 gives 5 and an empty list gives
                // 2.
                receiver.size.coerceAtLeast(0) +2
            }
            3-> {
                @Suppress("UNCHECKED_CAST")
                val receiver = target as CompletableDeferred<Unit>
                // Only the first completion counts. Later calls leave the deferred unchanged, and
                // waiting coroutines resume once.
                receiver.complete(Unit)
                Unit
            }
            else -> {
                val receiver = target as MultiTaskScreen
                receiver.get<EditingRepository>()
            }
        }
    }
}
