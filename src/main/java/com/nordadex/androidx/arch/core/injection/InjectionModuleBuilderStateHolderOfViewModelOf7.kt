package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adapts a six-argument factory into a Function2 taking a Scope and a ParametersHolder.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf7<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        T5 : Any,
        T6 : Any,
        S : ViewModel>(val factory: Function6<T1, T2, T3, T4, T5, T6, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Six scope.get calls run in argument order on each invoke, so nothing is cached; parameter
        // is ignored.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        , scope.get(Any::class), scope.get(Any::class)
        )
    }
}
