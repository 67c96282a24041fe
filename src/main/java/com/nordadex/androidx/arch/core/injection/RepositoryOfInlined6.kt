package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two separate scope.get calls, left to right, fill block; parameters is unused.
 */
class RepositoryOfInlined6(private val block: Function2<Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class))
   }
}
