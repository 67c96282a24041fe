package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda7(private val create: Function6<Any, Any, Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Six lookups run left to right; an exception propagates and create is skipped.
        return create(s.get(), s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
