package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adapts a five-argument factory into a Function2 taking a Scope and a ParametersHolder.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf6<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        T5 : Any,
        S : ViewModel>(val factory: Function5<T1, T2, T3, T4, T5, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Five scope.get calls, evaluated left to right on each invoke; parameter is never read.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        , scope.get(Any::class)
        )
    }
}
