package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

/**
 * Two separate scope.b calls, left to right, fill block; parameters is unused.
 */
class RepositoryOfInlined6(private val block: Function2<Any?, Any?, Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return block.invoke(scope.b(null, null, Any::class), scope.b(null, null, Any::class))
   }
}
