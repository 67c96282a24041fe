/*
 * Adapts a one-argument block to Koin's (Scope, ParametersHolder) definition shape, resolving that
 * argument from scope.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryOfInlined4(private val block: Function1<Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      // parameters is never forwarded to block.
      return block(scope.get(Any::class))
   }
}
