package com.nordadex.androidx.arch.core.injection

import androidx.lifecycle.ViewModel
import org.koin.core.scope.Scope

class InjectionModuleBuilderStateHolderOfViewModelOfDefault1<
        S : ViewModel>(val factory: Function0<S>) : Function2<Scope, U9.a_2, S> {
    override fun invoke(scope: Scope, parameter: U9.a_2): S {
        // No scope.b calls here; scope and parameter are both unused.
        return factory()
    }
}
