/*
 * Adapts a nine-argument constructor function into a Koin definition function of shape (Scope,
 * ParametersHolder) -> T, filling every argument from the scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositoryFactory20<T : Any>(private val constructorFunction: (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?, i: Any?) -> T) : Function2<Scope, ParametersHolder, T> {
    /**
     * Nine separate scope.get<Any>() calls run left to right, and the ParametersHolder is never
     * read; a lookup that throws stops the constructor function from running.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(),
        scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
}
