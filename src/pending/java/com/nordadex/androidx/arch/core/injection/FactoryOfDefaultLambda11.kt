package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda11(private val create: Function10<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Ten scope lookups run left to right; any exception propagates and create is skipped.
        return create(s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
