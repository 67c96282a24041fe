package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.settings.SettingsStateHolder

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for SettingsStateHolder.
 */
class SettingsStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * No constructor arguments, so this holder needs nothing from scope; each call returns a new
     * one.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return SettingsStateHolder(
        )
    }
}
