package com.nordadex.androidx.arch.core.injection

import U9.a_2
import org.koin.core.scope.Scope

/**
 * Calls block with no arguments; scope and parameters are both ignored.
 */
class SingleOfInlined1(private val block: Function0<Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return block.invoke()
   }
}
