package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

/**
 * Three scope.b calls fill block's arguments in order; parameters is ignored.
 */
class RepositoryOfInlined7(private val block: Function3<Any?, Any?, Any?, Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return block.invoke(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class))
   }
}
