package com.lormeren.video

import com.lormeren.video.business.bodytune.BodyTuneStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditRepository
import org.koin.core.definition.Definition

/**
 * BodyTuneStateHolder 的 ViewModel 定义
 */
val BodyTuneStateHolderViewModelDefinition: Definition<BodyTuneStateHolder> = { _ ->
    BodyTuneStateHolder(get<EditRepository>(), get<AlbumRepository>())
}
