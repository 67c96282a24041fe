package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault3<
        S : ViewModel>(val factory: Function2<Any, Any, S>) : Function2<Scope, U9.a_2, S> {
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // Two scope.b calls fill the arguments left to right on every invoke; parameter is never
        // read.
        return factory(scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        )
    }
}
