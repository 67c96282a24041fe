package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda10(private val create: Function9<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Nine values are fetched left to right; create runs only after all succeed.
        return create(s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
