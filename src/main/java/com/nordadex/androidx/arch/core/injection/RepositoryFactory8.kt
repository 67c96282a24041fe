/*
 * Wraps a three-argument constructor function for Koin, resolving each argument from the scope;
 * the unbounded T lets the result be nullable.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory8<T>(private val constructorFunction: (a:Any?,b:Any?,c:Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Three lookups run in argument order, and the ParametersHolder is not read.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(),scope.get<Any>(),scope.get<Any>())
}
