package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adapts an eight-argument factory into a Function2 taking a Scope and a ParametersHolder.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf9<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        T5 : Any,
        T6 : Any,
        T7 : Any,
        T8 : Any,
        S : ViewModel>(val factory: Function8<T1, T2, T3, T4, T5, T6, T7, T8, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // Eight scope.get calls, one per argument, run left to right on every invoke, so nothing is
        // cached; parameter is never read.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        , scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class)
        )
    }
}
