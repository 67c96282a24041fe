package com.lormeren.video

import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.repository.DufflePopRepository
import org.koin.core.definition.Definition

/**
 * DufflePopRepository 的 single 定义
 */
val DufflePopRepositoryDefinition: Definition<DufflePopRepository> = { _ ->
    DufflePopRepository(get<BvDatabase>(), get<MaterialPreferences>(), get<DuffleApi>())
}
