package com.lormeren.video

import com.lormeren.video.business.eraser.EraserStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EraserRepository
import com.lormeren.video.data.repository.EditRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import org.koin.core.definition.Definition

/**
 * EraserStateHolder 的 ViewModel 定义
 */
val EraserStateHolderViewModelDefinition: Definition<EraserStateHolder> = { _ ->
    EraserStateHolder(
        get<EditRepository>(),
        get<AlbumRepository>(),
        get<BillingRepository>(),
        get<EraserRepository>(),
    )
}
