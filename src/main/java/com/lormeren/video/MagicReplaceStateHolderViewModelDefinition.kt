package com.lormeren.video

import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.magic.MagicRepository
import org.koin.core.definition.Definition

/**
 * MagicReplaceStateHolder 的 ViewModel 定义
 */
val MagicReplaceStateHolderViewModelDefinition: Definition<MagicReplaceStateHolder> = { _ ->
    MagicReplaceStateHolder(get<MagicRepository>(), get<AlbumRepository>())
}
