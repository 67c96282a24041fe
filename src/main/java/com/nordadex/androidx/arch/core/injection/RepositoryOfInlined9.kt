package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Four identical scope.get calls supply block's arguments left to right; parameters is ignored.
 */
class RepositoryOfInlined9(private val block: Function4<Any?, Any?, Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
   }
}
