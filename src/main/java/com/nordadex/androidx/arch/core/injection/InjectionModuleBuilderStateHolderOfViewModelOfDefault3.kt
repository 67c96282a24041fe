package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault3<
        S : ViewModel>(val factory: Function2<Any, Any, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Two scope.get calls fill the arguments left to right on every invoke; parameter is never
        // read.
        return factory(scope.get(Any::class), scope.get(Any::class)
        )
    }
}
