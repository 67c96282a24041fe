/*
 * Adapts a ten-argument constructor function into a Koin definition function of shape (Scope,
 * ParametersHolder) -> T, filling each argument from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory21<T : Any>(private val constructorFunction: (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?, i: Any?, j: Any?) -> T) : Function2<Scope, ParametersHolder, T> {
    /**
     * Ten scope.get<Any>() calls run in argument order, and the ParametersHolder is never read; if
     * any lookup throws, the constructor function is not called.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(),
        scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
}
