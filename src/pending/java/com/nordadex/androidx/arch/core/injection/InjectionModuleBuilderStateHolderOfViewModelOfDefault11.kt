package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

/**
 * Adapts a ten-argument factory whose arguments are all typed Any.
 */
class InjectionModuleBuilderStateHolderOfViewModelOfDefault11<
        S : ViewModel>(val factory: Function10<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, S>) : Function2<Scope, U9.a_2, S> {
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // Ten scope.b calls fill the arguments left to right on each invoke; parameter is never
        // read.
        return factory(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        , scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        , scope.b(null, null, Any::class), scope.b(null, null, Any::class)
        )
    }
}
