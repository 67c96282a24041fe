/*
 * Wraps a nine-argument constructor so it can be called as a Koin definition. Each invoke performs
 * nine scope lookups and then calls the constructor once.
 */
package com.nordadex.androidx.arch.core.injection

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds the instance by resolving every constructor argument from the scope.
class InjectionModuleBuilderRepositoryOfSingleOf19(private val constructor: (Any, Any, Any, Any, Any, Any, Any, Any, Any) -> Any) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
       // The arguments are taken only from the scope, and the first lookup that throws aborts the
       // build before the constructor runs.
       return constructor.invoke(scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>(), scope.get<Any>())
   }
}
