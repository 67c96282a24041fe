/*
 * Wraps a three-argument constructor function as a Koin (Scope, ParametersHolder) -> T function
 * that resolves all three arguments from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory7<T : Any>(private val constructorFunction: (a:Any?,b:Any?,c:Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Three scope.get<Any>() calls run left to right, and the ParametersHolder is unused; a
     * throwing lookup skips the constructor call.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(),scope.get<Any>(),scope.get<Any>())
}
