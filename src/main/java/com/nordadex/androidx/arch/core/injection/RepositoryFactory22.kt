/*
 * Turns a ten-argument constructor function into a Koin (Scope, ParametersHolder) -> T function; T
 * has no Any bound here, so the result type may be nullable.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory22<T>(private val constructorFunction: (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?, i: Any?, j: Any?) -> T) : Function2<Scope, ParametersHolder, T> {
    /**
     * All ten arguments come from scope.get<Any>() calls made left to right, while the
     * ParametersHolder is ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(),
        scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
}
