/*
 * Wraps a one-argument constructor function as a Koin (Scope, ParametersHolder) -> T function,
 * supplying its only argument through one scope lookup.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory4<T : Any>(private val constructorFunction: (a: Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Only the scope is used; parameters passed at resolution time are dropped.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>())
}
