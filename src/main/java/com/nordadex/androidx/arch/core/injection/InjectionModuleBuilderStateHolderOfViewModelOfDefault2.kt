package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault2<
        S : ViewModel>(val factory: Function1<Any, S>) : Function2<Scope, ParametersHolder, S> {
    /**
     * Silences the warning for the unchecked cast of the factory result to S.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameter: ParametersHolder): S {
        // parameter is not passed on.
        return factory(scope.get(Any::class))
    }
}
