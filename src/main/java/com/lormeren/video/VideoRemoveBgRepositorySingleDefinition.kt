package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.api.rmbg.RemoveBgApiConfig
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository
import com.lormeren.video.data.repository.VideoRemoveBgRepository
import org.koin.core.definition.Definition

/**
 * VideoRemoveBgRepository 的 single 定义
 */
val VideoRemoveBgRepositorySingleDefinition: Definition<VideoRemoveBgRepository> = { _ ->
    VideoRemoveBgRepository(get<Context>(), get<RemoveBgApiConfig>(), get<CloudStorageRepository>(), get<AlbumRepository>())
}
