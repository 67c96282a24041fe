package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault2<
        S : ViewModel>(val factory: Function1<Any, S>) : Function2<Scope, U9.a_2, S> {
    /**
     * Silences the warning for the unchecked cast of the Y3.a_2.b result to S.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // parameter is not passed on.
        return Y3.a_2.b(Any::class.java, scope, null, null, factory) as S
    }
}
