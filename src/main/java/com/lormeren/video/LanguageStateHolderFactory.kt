/*
 * Builds a LanguageStateHolder for Koin by resolving a DevilRepository from the scope passed to
 * invoke.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.devil.DevilRepository
import com.lormeren.video.business.devil.language.LanguageStateHolder

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for LanguageStateHolder.
 */
class LanguageStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * The scope decides which DevilRepository instance is injected; this method only looks it up
     * by type and wraps it in a new holder.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return LanguageStateHolder(
            devilRepository = scope.get(DevilRepository::class, null, null),
        )
    }
}
