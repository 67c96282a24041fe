/*
 * Supplies a VideoZoomStateHolder to Koin; the constructor needs no dependencies, so nothing is
 * read from the scope.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.zoom.video.VideoZoomStateHolder

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for VideoZoomStateHolder.
 */
class VideoZoomStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // A separate instance is returned on every call.
        return VideoZoomStateHolder(
        )
    }
}
