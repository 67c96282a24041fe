package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adapts a seven-argument factory into a Function2 taking a Scope and a ParametersHolder.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf8<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        T5 : Any,
        T6 : Any,
        T7 : Any,
        S : ViewModel>(val factory: Function7<T1, T2, T3, T4, T5, T6, T7, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Seven scope.get calls, one per argument, run left to right on every invoke; parameter is
        // never read.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        , scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        )
    }
}
