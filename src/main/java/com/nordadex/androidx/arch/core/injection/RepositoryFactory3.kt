/*
 * Wraps a one-argument constructor function as a Koin (Scope, ParametersHolder) -> T function that
 * passes it one value fetched from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory3<T : Any>(private val constructorFunction: (a: Any?) -> T) : Function2<Scope, ParametersHolder, T> {
    /**
     * The ParametersHolder is ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>())
}
