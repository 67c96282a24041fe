/*
 * Sealed set of parse outcomes: a task status stage, a received task id, or parsed clip plans.
 */
package com.lormeren.video.business.ralmevel

sealed interface RalmeVelParseResult {
    data class Stage(val status: RalmeVelTaskStatus) : RalmeVelParseResult

    data class TaskIdReceived(val taskId: String) : RalmeVelParseResult

    data class ParsedResult(val plans: List<RalmeVelClipPlan>) : RalmeVelParseResult
}
