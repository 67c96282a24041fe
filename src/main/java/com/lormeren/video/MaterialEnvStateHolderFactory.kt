/*
 * Creates a MaterialEnvStateHolder by resolving SettingsRepository from the Koin scope passed to
 * invoke, the same dependency the bootstrap factory uses.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.devil.materialenv.MaterialEnvStateHolder
import com.lormeren.video.data.repository.SettingsRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for MaterialEnvStateHolder.
 */
class MaterialEnvStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Returns a newly constructed holder each time, exposed only as ViewModel.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return MaterialEnvStateHolder(
            settingsRepository = scope.get(SettingsRepository::class, null, null),
        )
    }
}
