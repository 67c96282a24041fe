/*
 * Builds a BootstrapStateHolder for a Koin definition: invoke looks up the SettingsRepository in
 * the given scope and passes it to the constructor.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.bootstrap.BootstrapStateHolder
import com.lormeren.video.data.repository.SettingsRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for BootstrapStateHolder.
 */
class BootstrapStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Returns a new holder on every call, typed as ViewModel so it fits the definition signature.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return BootstrapStateHolder(
            settingsRepository = scope.get(SettingsRepository::class, null, null),
        )
    }
}
