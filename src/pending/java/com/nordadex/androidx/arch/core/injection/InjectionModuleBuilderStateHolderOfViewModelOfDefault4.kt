package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault4<
        S : ViewModel>(val factory: Function3<Any, Any, Any, S>) : Function2<Scope, U9.a_2, S> {
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // Three scope.b calls, one per argument, run left to right on every invoke; parameter is
        // unused.
        return factory(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        )
    }
}
