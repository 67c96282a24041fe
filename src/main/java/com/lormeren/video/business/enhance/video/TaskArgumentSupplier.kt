/*
 * Supplies a no-argument lookup per kind: kind 0 reads the "feature_id" string argument of a
 * VideoEnhanceScreen, and any other kind turns the "task_type" argument of a MultiTaskScreen into
 * a MultiTaskType, or null.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.task.MultiTaskScreen
import com.lormeren.video.project.multitasking.MultiTaskType
import com.nordadex.androidx.core.extension.getStringOrNull

class TaskArgumentSupplier(
    private val screen: BasicScreen,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val screen = screen as VideoEnhanceScreen
                val arguments = screen.requireArguments()
                return arguments.getStringOrNull("feature_id")
            }
            else -> {
                val screen = screen as MultiTaskScreen
                val arguments = screen.requireArguments()
                // Matches the argument to an enum constant by exact, case-sensitive name: "ERASER"
                // gives MultiTaskType.ERASER, while "eraser", an unknown name or a missing key
                // gives null. Inside firstOrNull, it is the enum constant being tested.
                val it = arguments.getStringOrNull("task_type")?.let { task ->
                    MultiTaskType.values().firstOrNull {
                        it.name.contentEquals(task)
                    }
                }
                return it
            }
        }
    }
}
