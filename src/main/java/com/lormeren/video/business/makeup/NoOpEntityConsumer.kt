/*
 * An entity callback that ignores its argument, for slots that need a handler.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

class NoOpEntityConsumer : (MakeUpEntity) -> Unit {
	override fun invoke(entity: MakeUpEntity) = Unit
}
