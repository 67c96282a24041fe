package com.lormeren.video

import com.lormeren.video.business.eraser.EraserVideoStateHolder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import org.koin.core.definition.Definition

/**
 * EraserVideoStateHolder 的 ViewModel 定义
 */
val EraserVideoStateHolderViewModelDefinition: Definition<EraserVideoStateHolder> = { _ ->
    EraserVideoStateHolder(
        get<AlbumRepository>(),
        get<EditingRepository>(),
        get<BillingRepository>(),
        get<MultiTaskRepository>(),
        get<VideoRemoveMtaigcGateway>(),
    )
}
