package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Adapts a four-argument factory into a Function2 taking a Scope and a ParametersHolder.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf5<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        S : ViewModel>(val factory: Function4<T1, T2, T3, T4, S>) : Function2<Scope, ParametersHolder, S> {
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // One scope.get call per argument, run left to right on every invoke; parameter is never
        // read.
        return factory(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
    }
}
