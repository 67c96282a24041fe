package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault1<
        S : ViewModel>(val factory: Function0<S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // No scope.get calls here; scope and parameter are both unused.
        return factory()
    }
}
