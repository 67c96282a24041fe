/*
 * A cold flow that maps upstream entity lists to MakeUpUiState. Each collect subscribes to
 * upstream again and sends every list through MakeupStateHolderMapCollector.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MakeupStateHolderMapFlow(
    private val upstream: Flow<List<MakeUpEntity>>,
    private val holder: MakeupStateHolder,
	) : Flow<MakeUpUiState> {
	override suspend fun collect(collector: FlowCollector<MakeUpUiState>) {
		upstream.collect(MakeupStateHolderMapCollector<List<MakeUpEntity>>(collector, holder))
	}
}
