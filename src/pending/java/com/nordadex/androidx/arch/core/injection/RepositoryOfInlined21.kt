package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

/**
 * Ten identical scope.b calls feed block's ten arguments, evaluated left to right on each invoke;
 * parameters is never read.
 */
class RepositoryOfInlined21(private val block: Function10<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return block.invoke(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class))
   }
}
