/*
 * Wraps a four-argument function as a Scope-and-ParametersHolder function, the shape Koin uses for
 * definitions.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda5(private val create: Function4<Any, Any, Any, Any, Any>) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(s: Scope, pd: ParametersHolder): Any {
        // Each of the four arguments is its own scope lookup, run left to right.
        return create(s.get(), s.get(), s.get(), s.get())
    }
}
