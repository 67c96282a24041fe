package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class RepositoryOfFactoryLambda10(private val create: Function4<Any, Any, Any, Any, Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // Four lookups run left to right; create is called only if all succeed.
        return create(s.get(), s.get(), s.get(), s.get())
    }
}
