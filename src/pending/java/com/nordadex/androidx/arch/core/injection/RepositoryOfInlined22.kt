package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

/**
 * Same shape as RepositoryOfInlined21: ten scope.b calls, left to right, one per argument of
 * block; parameters goes unused.
 */
class RepositoryOfInlined22(private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return block.invoke(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class))
   }
}
