package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

/**
 * Adapts a four-argument factory into a Function2 taking a Scope and a U9.a_2.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf5<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        S : ViewModel>(val factory: Function4<T1, T2, T3, T4, S>) : Function2<Scope, U9.a_2, S> {
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // One scope.b call per argument, run left to right on every invoke; parameter is never
        // read.
        return factory(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class))
    }
}
