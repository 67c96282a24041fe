package com.lormeren.video

import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.SettingsRepository
import org.koin.core.definition.Definition

/**
 * BvStateHolder 的 ViewModel 定义
 */
val BvStateHolderViewModelDefinition: Definition<BvStateHolder> = { _ ->
    BvStateHolder(get<SettingsRepository>(), get<AdjustRepository>())
}
