package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda8(private val create: Function7<Any, Any, Any, Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Seven scope lookups complete, left to right, before create receives them.
        return create(s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
