package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adapts a ten-argument factory whose arguments are all typed Any.
 */
class InjectionModuleBuilderStateHolderOfViewModelOfDefault11<
        S : ViewModel>(val factory: Function10<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Ten scope.get calls fill the arguments left to right on each invoke; parameter is never
        // read.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        , scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        , scope.get(Any::class), scope.get(Any::class)
        )
    }
}
