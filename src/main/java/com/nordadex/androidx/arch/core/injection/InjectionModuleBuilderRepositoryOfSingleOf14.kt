/*
 * Wraps a six-argument constructor so it can be called as a Koin definition. The arguments come
 * from scope lookups alone, not from the passed parameters.
 */
package com.nordadex.androidx.arch.core.injection

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the instance by resolving every constructor argument from the scope.
class InjectionModuleBuilderRepositoryOfSingleOf14(private val constructor: (Any, Any, Any, Any, Any, Any) -> Any) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
       // The lookups run in argument order, and a lookup that throws stops the build before the
       // constructor is called.
       return constructor.invoke(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
   }
}
