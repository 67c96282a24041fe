package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda2(private val create: Function1<Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // The scope lookup runs first; if it throws, create never runs.
        return create(s.get())
    }
}
