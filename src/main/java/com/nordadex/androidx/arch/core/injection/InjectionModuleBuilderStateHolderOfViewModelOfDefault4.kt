package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault4<
        S : ViewModel>(val factory: Function3<Any, Any, Any, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Three scope.get calls, one per argument, run left to right on every invoke; parameter is
        // unused.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        )
    }
}
