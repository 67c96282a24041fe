/*
 * Wraps a nine-argument constructor so it can be called as a Koin definition, resolving every
 * argument from the scope and ignoring the passed parameters.
 */
package com.nordadex.androidx.arch.core.injection

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the instance by resolving every constructor argument from the scope.
class InjectionModuleBuilderRepositoryOfSingleOf20(private val constructor: (Any, Any, Any, Any, Any, Any, Any, Any, Any) -> Any) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
       // Kotlin evaluates the nine lookups in order, so a failing lookup skips the rest and the
       // constructor, and its exception reaches the caller.
       return constructor.invoke(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
   }
}
