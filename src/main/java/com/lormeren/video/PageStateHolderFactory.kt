/*
 * Supplies a PageStateHolder to Koin; the constructor takes no dependencies, so the scope is not
 * consulted.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.editor.PageStateHolder

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for PageStateHolder.
 */
class PageStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // A new instance with no arguments is built on each call.
        return PageStateHolder(
        )
    }
}
