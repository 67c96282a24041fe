package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

/**
 * Adapts a six-argument factory into a Function2 taking a Scope and a U9.a_2.
 */
class InjectionModuleBuilderStateHolderOfViewModelOf7<
        T1 : Any,
        T2 : Any,
        T3 : Any,
        T4 : Any,
        T5 : Any,
        T6 : Any,
        S : ViewModel>(val factory: Function6<T1, T2, T3, T4, T5, T6, S>) : Function2<Scope, U9.a_2, S> {
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // Six scope.b calls run in argument order on each invoke, so nothing is cached; parameter
        // is ignored.
        return factory(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        , scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        )
    }
}
