/*
 * Wraps a two-argument function as a Scope-and-ParametersHolder function, the shape Koin uses for
 * definitions.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda3(private val create: Function2<Any, Any, Any>) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(s: Scope, pd: ParametersHolder): Any {
        // Both arguments are separate scope lookups, run left to right.
        return create(s.get(), s.get())
    }
}
