package com.lormeren.video

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.definition.Definition

/**
 * VideoEnhanceStateHolder 的 ViewModel 定义
 */
val VideoEnhanceStateHolderViewModelDefinition: Definition<VideoEnhanceStateHolder> = { _ ->
    VideoEnhanceStateHolder(
        get<EditingRepository>(),
        get<AlbumRepository>(),
        get<EnhanceSettingRepository>(),
        get<MultiTaskRepository>(),
        get<FeatureRepository>(),
        get<BillingRepository>(),
    )
}
