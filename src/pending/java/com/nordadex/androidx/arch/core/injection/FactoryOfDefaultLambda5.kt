package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda5(private val create: Function4<Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // All four lookups finish, left to right, before create runs.
        return create(s.get(), s.get(), s.get(), s.get())
    }
}
