package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda6(private val create: Function5<Any, Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Five values are resolved in argument order; a throwing lookup stops creation.
        return create(s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
