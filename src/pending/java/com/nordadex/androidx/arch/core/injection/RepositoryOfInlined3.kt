package com.nordadex.androidx.arch.core.injection

import U9.a_2
import factory.InstanceFactory
import org.koin.core.scope.Scope

/**
 * Delegates to InstanceFactory.create with Any's Java class and scope; parameters is never
 * forwarded.
 */
class RepositoryOfInlined3(private val block: Function1<Any?, Any?>) : (Scope, a_2) -> Any? {
   override operator fun invoke(scope: Scope, parameters: a_2): Any? {
      return InstanceFactory.create(Any::class.java, scope, null, null, block)
   }
}
