/*
 * Adapts a no-argument constructor function into a Koin (Scope, ParametersHolder) -> T function
 * that calls it directly, ignoring both scope and parameters.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
class RepositorySingle1<T>(private val constructorFunction: () -> T) : kotlin.Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, T> {
    override fun invoke(scope: Scope, it: ParametersHolder) = constructorFunction()
}
