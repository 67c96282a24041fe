package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

class RepositoryOfFactoryLambda1(private val create: Function0<Any>) : Function2<Scope, a_2, Any> {
    override fun invoke(s: Scope, pd: a_2): Any {
        // create takes no arguments, so nothing is resolved from the scope.
        return create()
    }
}
