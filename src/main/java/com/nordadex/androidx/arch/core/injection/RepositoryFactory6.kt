/*
 * Wraps a two-argument constructor function for Koin, fetching both arguments from the scope; T is
 * unbounded, so nullable results are allowed.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory6<T>(private val constructorFunction: (a:Any?,b:Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Two scope.get<Any>() calls run in order, and the ParametersHolder is not read.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(),scope.get<Any>())
}
