package com.lormeren.video

import com.lormeren.video.business.autoretouch.AutoRetouchStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import org.koin.core.definition.Definition

/**
 * AutoRetouchStateHolder 的 ViewModel 定义
 */
val AutoRetouchStateHolderViewModelDefinition: Definition<AutoRetouchStateHolder> = { _ ->
    AutoRetouchStateHolder(get<EditingRepository>(), get<AlbumRepository>())
}
