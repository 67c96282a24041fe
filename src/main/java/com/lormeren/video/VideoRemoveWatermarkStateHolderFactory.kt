/*
 * Builds a VideoRemoveWatermarkStateHolder for Koin, taking its single EditingRepository
 * dependency from the scope given to invoke.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder
import com.lormeren.video.data.repository.EditingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for VideoRemoveWatermarkStateHolder.
 */
class VideoRemoveWatermarkStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Each invocation constructs a new holder and returns it widened to ViewModel, matching the
     * Function2 signature Koin expects.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return VideoRemoveWatermarkStateHolder(
            editingRepository = scope.get(EditingRepository::class, null, null),
        )
    }
}
