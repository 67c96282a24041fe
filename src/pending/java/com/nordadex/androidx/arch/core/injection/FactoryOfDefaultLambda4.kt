package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda4(private val create: Function3<Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Three scope lookups run left to right; any failure skips create.
        return create(s.get(), s.get(), s.get())
    }
}
