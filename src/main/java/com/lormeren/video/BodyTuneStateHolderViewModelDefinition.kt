package com.lormeren.video

import com.lormeren.video.business.bodytune.BodyTuneStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import org.koin.core.definition.Definition

/**
 * BodyTuneStateHolder 的 ViewModel 定义
 */
val BodyTuneStateHolderViewModelDefinition: Definition<BodyTuneStateHolder> = { _ ->
    BodyTuneStateHolder(get<EditingRepository>(), get<AlbumRepository>())
}
