/*
 * Wraps a two-argument constructor function as a Koin (Scope, ParametersHolder) -> T function that
 * fills both arguments from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory5<T : Any>(private val constructorFunction: (a:Any?,b:Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Both arguments come from separate scope.get<Any>() calls, first then second, and the
     * ParametersHolder is not read.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(),scope.get<Any>())
}
