package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

/**
 * Four identical scope.b calls supply block's arguments left to right; parameters is ignored.
 */
class RepositoryOfInlined9(private val block: Function4<Any?, Any?, Any?, Any?, Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return block.invoke(scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class), scope.b(null, null, Any::class))
   }
}
