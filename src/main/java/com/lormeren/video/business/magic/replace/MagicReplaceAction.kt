/*
 * Runs one of two actions, chosen by kind: kind 0 sets the segment state holder's switchState on a
 * MagicReplaceScreen, and any other kind tags an analytics event with the SharePlatform's name.
 */
package com.lormeren.video.business.magic.replace

import com.lormeren.video.business.save.SharePlatform
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class `MagicReplaceAction`(
	val `target`: Any?,
	val `kind`: Int,
) : Function1<Any, Unit> {
	override fun invoke(arg: Any) {
		when (kind) {
			0 -> {
				// Both branches cast target and arg without checking, so a kind that doesn't match
				// its arguments throws ClassCastException.
				val screen = target as MagicReplaceScreen
				val value = arg as Boolean
				MagicReplaceScreen.stateHolderOf(screen).peSegmentStateHolder.switchState.value = value
			}
			else -> {
				val platform = target as SharePlatform
				val event = arg as AnalyticsEventBuilder
				// The from_page value is a fixed string for every platform.
				event.addStringParam("from_page", "首页功能")
				event.addStringParam("btn_name", platform.analyticsName)
			}
		}
	}
}
