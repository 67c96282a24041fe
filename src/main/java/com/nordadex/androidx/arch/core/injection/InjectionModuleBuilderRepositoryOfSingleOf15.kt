/*
 * Wraps a seven-argument constructor so it can be called as a Koin definition. Each invoke
 * resolves seven values from the scope and then calls the constructor.
 */
package com.nordadex.androidx.arch.core.injection

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the instance by resolving every constructor argument from the scope.
class InjectionModuleBuilderRepositoryOfSingleOf15(private val constructor: (Any, Any, Any, Any, Any, Any, Any) -> Any) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
       // Arguments are evaluated left to right, so if the first lookup fails, the other six
       // lookups and the constructor call never happen.
       return constructor.invoke(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
   }
}
