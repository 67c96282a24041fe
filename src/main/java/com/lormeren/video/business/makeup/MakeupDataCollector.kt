/*
 * Completes a remembered selection: each emission looks up the remembered download id among the
 * holder's makeup entities.
 */
package com.lormeren.video.business.makeup

import kotlinx.coroutines.flow.FlowCollector

class MakeupDataCollector(
    private val holder: MakeupStateHolder
): FlowCollector<MakeUpUiState> {
    override suspend fun emit(value: MakeUpUiState) {
        value.let {
            holder.rememberLastDownloadId?.let { id ->
                holder.makeupData.value.entities.firstOrNull { it.mId == id }?.let {
                    // The id stays set until that entity is downloaded, so a later emission
                    // retries; clearing it afterwards stops any reselection.
                    if (it.isDownloaded) {
                        holder.setCurrentSelected(it)
                        holder.rememberLastDownloadId = null
                    }
                }
            }
        }
    }
}
