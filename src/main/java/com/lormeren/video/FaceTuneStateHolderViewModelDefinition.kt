package com.lormeren.video

import com.lormeren.video.business.facetune.FaceTuneStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import org.koin.core.definition.Definition

/**
 * FaceTuneStateHolder 的 ViewModel 定义
 */
val FaceTuneStateHolderViewModelDefinition: Definition<FaceTuneStateHolder> = { _ ->
    FaceTuneStateHolder(get<EditingRepository>(), get<AlbumRepository>())
}
