/*
 * Creates a MagicPromptStateHolder for Koin; its constructor takes no arguments, so invoke
 * resolves nothing from the scope.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.magic.prompt.MagicPromptStateHolder

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for MagicPromptStateHolder.
 */
class MagicPromptStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Each call returns a fresh holder typed as ViewModel.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return MagicPromptStateHolder(
        )
    }
}
