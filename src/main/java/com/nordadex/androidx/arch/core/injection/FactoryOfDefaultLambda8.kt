/*
 * Wraps a seven-argument function as a Scope-and-ParametersHolder function, the shape Koin uses
 * for definitions.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FactoryOfDefaultLambda8(private val create: Function7<Any, Any, Any, Any, Any, Any, Any, Any>) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(s: Scope, pd: ParametersHolder): Any {
        // Each of the seven arguments is its own scope lookup, run left to right, so a failing
        // lookup stops the call.
        return create(s.get(), s.get(), s.get(), s.get(), s.get(), s.get(), s.get())
    }
}
