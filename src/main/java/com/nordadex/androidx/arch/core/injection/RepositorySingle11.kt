/*
 * Wraps a five-argument constructor function as a Koin (Scope, ParametersHolder) -> T function,
 * resolving all five arguments from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositorySingle11<T : Any>(private val constructorFunction: (a:Any?,b:Any?,c:Any?,d:Any?,e:Any?) -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    /**
     * Five scope.get<Any>() calls run left to right, and the ParametersHolder is ignored; the
     * constructor function runs only after every lookup returns.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(),scope.get<Any>(),scope.get<Any>(),scope.get<Any>(),scope.get<Any>())
}
