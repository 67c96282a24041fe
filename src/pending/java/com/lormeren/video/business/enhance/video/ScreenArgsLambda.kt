package com.lormeren.video.business.enhance.video

import com.lormeren.video.business.ralmevel.RalmeVelEditScreen
import com.lormeren.video.business.task.MultiTaskScreen
import com.lormeren.video.data.repository.EditingRepository
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.core.extension.getStringOrNull
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.s_2

/**
 * The result type depends on branch: String or null for 0, Unit for 1 and 3, Int for 2, and
 * EditingRepository otherwise.
 */
class ScreenArgsLambda(private val target: Any, private val branch: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(branch) {
            0 -> {
                val receiver = target as VideoEnhanceScreen
                // Null when the screen was opened without a multi_task_id argument.
                receiver.requireArguments().getStringOrNull("multi_task_id")
            }
            1-> {
                val receiver = target as RalmeVelEditScreen
                receiver.onEnd().closeAllTab()
                Unit
            }
            2-> {
                val receiver = target as List<*>
                // A size is never negative, so a three-element list gives 5.
                receiver.size.coerceAtLeast(0) +2
            }
            3-> {
                val receiver: JobSupport = target as s_2
                receiver.l0(Unit)
                Unit
            }
            else -> {
                val receiver = target as MultiTaskScreen
                g_2.b(receiver)
                    .b(null, null, EditingRepository::class) as EditingRepository
            }
        }
    }
}
