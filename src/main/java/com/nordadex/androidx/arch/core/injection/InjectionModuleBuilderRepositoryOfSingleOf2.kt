/*
 * Wraps a no-argument constructor so it can be called as a Koin definition, ignoring both the
 * Scope and the ParametersHolder it is given.
 */
package com.nordadex.androidx.arch.core.injection

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InjectionModuleBuilderRepositoryOfSingleOf2(private val constructor: () -> Any) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(p1: Scope, p2: ParametersHolder): Any {
       // The constructor function runs again on every invoke, with nothing resolved from the
       // scope.
       return constructor.invoke()
   }
}
