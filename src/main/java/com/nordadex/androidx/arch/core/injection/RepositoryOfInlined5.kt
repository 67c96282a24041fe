package com.nordadex.androidx.arch.core.injection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both arguments come from separate scope.get calls; parameters stays unused.
 */
class RepositoryOfInlined5(private val block: Function2<Any?, Any?, Any?>) : (Scope, ParametersHolder) -> Any? {
   override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
      return block.invoke(scope.get(Any::class), scope.get(Any::class))
   }
}
