package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.rmbg.RemoveBgStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.ImageRemoveBgRepository
import com.lormeren.video.data.repository.VideoRemoveBgRepository
import com.lormeren.video.data.repository.billing.BillingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for RemoveBgStateHolder.
 */
class RemoveBgStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Returns a new RemoveBgStateHolder per call, typed as ViewModel.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // Image and video use distinct repository types; binding by name keeps them from being
        // swapped if the constructor's parameter order changes, and they are requested top to
        // bottom.
        return RemoveBgStateHolder(
            imageRepository = scope.b(null, null, ImageRemoveBgRepository::class),
            videoRepository = scope.b(null, null, VideoRemoveBgRepository::class),
            albumRepository = scope.b(null, null, AlbumRepository::class),
            editingRepository = scope.b(null, null, EditingRepository::class),
            billingRepository = scope.b(null, null, BillingRepository::class),
        )
    }
}
