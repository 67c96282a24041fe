/*
 * Builds a RemoveBgStateHolder for Koin from five repositories found in the given scope: separate
 * image and video background-removal repositories, plus album, editing and billing. invoke looks
 * each one up by type and returns the holder as a ViewModel.
 */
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

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // Resolution follows argument order, image repository first; the first missing definition
        // throws and leaves the holder unbuilt.
        return RemoveBgStateHolder(
            imageRemoveBgRepository = scope.get(ImageRemoveBgRepository::class, null, null),
            videoRemoveBgRepository = scope.get(VideoRemoveBgRepository::class, null, null),
            albumRepository = scope.get(AlbumRepository::class, null, null),
            editingRepository = scope.get(EditingRepository::class, null, null),
            billingRepository = scope.get(BillingRepository::class, null, null),
        )
    }
}
