/*
 * Wraps a one-argument function as a Scope-and-ParametersHolder function, the shape Koin uses for
 * definitions.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda2(private val create: Function1<Any, Any>) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(s: Scope, pd: ParametersHolder): Any {
        // The single argument is looked up in the given scope.
        return create(s.get())
    }
}
