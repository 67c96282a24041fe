package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As in RepositoryOfInlined7: three scope.get calls, left to right; parameters is never read.
 */
class RepositoryOfInlined8(private val block: Function3<Any?, Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class), scope.get(Any::class))
   }
}
