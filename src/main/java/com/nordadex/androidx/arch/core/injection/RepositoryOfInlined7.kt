package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Three scope.get calls fill block's arguments in order; parameters is ignored.
 */
class RepositoryOfInlined7(private val block: Function3<Any?, Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
   }
}
