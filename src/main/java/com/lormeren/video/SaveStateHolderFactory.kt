/*
 * Creates a SaveStateHolder by resolving EditingRepository from the Koin scope passed to invoke
 * and handing it to the constructor.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.save.SaveStateHolder
import com.lormeren.video.data.repository.EditingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for SaveStateHolder.
 */
class SaveStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // The repository is requested with no qualifier, so only the default EditingRepository
        // definition can match.
        return SaveStateHolder(
            editingRepository = scope.get(EditingRepository::class, null, null),
        )
    }
}
