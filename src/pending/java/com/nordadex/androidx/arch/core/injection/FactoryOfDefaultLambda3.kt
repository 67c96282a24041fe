package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda3(private val create: Function2<Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Both values are resolved left to right before create is called.
        return create(s.get(), s.get())
    }
}
