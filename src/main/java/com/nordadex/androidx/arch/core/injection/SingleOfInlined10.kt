package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Nine scope.get calls, evaluated left to right, fill block's nine arguments on every invoke;
 * parameters is never read.
 */
class SingleOfInlined10(private val block: Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
   }
}
