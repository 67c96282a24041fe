package com.lormeren.video

import com.lormeren.video.business.eraser.EraserStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.AiEraserRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import org.koin.core.definition.Definition

/**
 * EraserStateHolder 的 ViewModel 定义
 */
val EraserStateHolderViewModelDefinition: Definition<EraserStateHolder> = { _ ->
    EraserStateHolder(
        get<EditingRepository>(),
        get<AlbumRepository>(),
        get<BillingRepository>(),
        get<AiEraserRepository>(),
    )
}
