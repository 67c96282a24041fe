/*
 * Produces a MakeupStateHolder for Koin, drawing its editing, album, makeup and billing
 * repositories from the scope passed to invoke and returning the holder as a ViewModel.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.makeup.MakeupStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for MakeupStateHolder.
 */
class MakeupStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // The four lookups run top to bottom, each by type with no qualifier or parameters; a
        // failure in any of them stops construction.
        return MakeupStateHolder(
            editingRepository = scope.get(EditingRepository::class, null, null),
            albumRepository = scope.get(AlbumRepository::class, null, null),
            makeupRepository = scope.get(MakeupRepository::class, null, null),
            billingRepository = scope.get(BillingRepository::class, null, null),
        )
    }
}
