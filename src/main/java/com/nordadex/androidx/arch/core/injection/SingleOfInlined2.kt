package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves one Any from scope and passes it to block; parameters is not forwarded.
 */
class SingleOfInlined2(private val block: Function1<Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block(scope.get(Any::class))
   }
}
