/*
 * Creates a VideoTrimStateHolder by fetching the AlbumRepository from the Koin scope passed to
 * invoke.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.data.repository.AlbumRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for VideoTrimStateHolder.
 */
class VideoTrimStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Looks up the default AlbumRepository, builds a new holder around it and returns it as a
     * ViewModel.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return VideoTrimStateHolder(
            albumRepository = scope.get(AlbumRepository::class, null, null),
        )
    }
}
