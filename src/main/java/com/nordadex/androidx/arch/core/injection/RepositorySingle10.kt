/*
 * Wraps a four-argument constructor function as a Koin (Scope, ParametersHolder) -> T function,
 * filling every argument from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositorySingle10<T : Any>(private val constructorFunction: (a:Any?,b:Any?,c:Any?,d:Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Four scope.get<Any>() calls run in argument order, and the ParametersHolder is not read; a
     * lookup that throws stops construction.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(),scope.get<Any>(),scope.get<Any>(),scope.get<Any>())
}
