/*
 * Passes a plan's video index and clip count, with their labels, to MessageFormatter to build a
 * log line.
 */
package com.lormeren.video.business.ralmevel

import HashHelpers.MessageFormatter

class RawClipPlanFormatter : Function1<RalmeVelClipPlan, String> {
    override fun invoke(plan: RalmeVelClipPlan): String {
        return MessageFormatter.format(plan.videoIndex, plan.clips.size, "videoIndex=", ", clips=")
    }
}
