package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ten identical scope.get calls feed block's ten arguments, evaluated left to right on each invoke;
 * parameters is never read.
 */
class RepositoryOfInlined21(private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
   }
}
