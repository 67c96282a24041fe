/*
 * Wraps a nine-argument function as a Scope-and-ParametersHolder function, the shape Koin uses for
 * definitions.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda10(private val create: Function9<Any, Any, Any, Any, Any, Any, Any, Any, Any, Any>) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(s: Scope, pd: ParametersHolder): Any {
        // Each argument is a separate scope lookup, run left to right.
        return create(s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
