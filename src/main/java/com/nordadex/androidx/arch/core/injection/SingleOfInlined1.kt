/*
 * Wraps a no-argument block as a (Scope, ParametersHolder) function that ignores both arguments
 * and returns block's result.
 */
package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleOfInlined1(private val block: Function0<Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke()
   }
}
