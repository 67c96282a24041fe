/*
 * Builds a MagicSaveStateHolder by fetching the MagicRepository from the Koin scope given to
 * invoke and passing it to the constructor.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.magic.save.MagicSaveStateHolder
import com.lormeren.video.data.repository.magic.MagicRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for MagicSaveStateHolder.
 */
class MagicSaveStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // The lookup throws before construction if the scope holds no MagicRepository definition.
        return MagicSaveStateHolder(
            magicRepository = scope.get(MagicRepository::class, null, null),
        )
    }
}
