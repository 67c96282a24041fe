package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Same shape as RepositoryOfInlined21: ten scope.get calls, left to right, one per argument of
 * block; parameters goes unused.
 */
class RepositoryOfInlined22(private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
   }
}
