/*
 * Collects Koin instance factories for one registry: regular factories keyed by their definition's
 * primary type, qualifier and scope qualifier, single-instance factories in a set, plus scope
 * qualifiers and extras. Equality and hashing use only the random instanceId made at construction,
 * so they do not depend on what has been registered.
 */
package app.di

import java.util.UUID
import app.navigation.key.KoinQualifier
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory

class InstanceRegistry {
    val instanceId: String = UUID.randomUUID().toString()
    val singleFactories: HashSet<SingleInstanceFactory<*>> = HashSet()
    val factories: HashMap<String, InstanceFactory<*>> = HashMap()
    val scopes: HashSet<KoinQualifier> = HashSet()
    val extras = ArrayList<Any?>()

    fun registerFactory(instanceFactory: InstanceFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        val compoundKey =
            indexKey(beanDefinition.primaryType, beanDefinition.qualifier, beanDefinition.scopeQualifier)
        // A later factory with the same type, qualifier and scope key replaces the earlier one.
        factories[compoundKey] = instanceFactory
    }

    fun registerSingleFactory(instanceFactory: SingleInstanceFactory<*>) {
        singleFactories.add(instanceFactory)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || InstanceRegistry::class.java != other.javaClass) return false
        val that = other as InstanceRegistry
        if (this.instanceId != that.instanceId) return false
        return true
    }

    override fun hashCode(): Int {
        return instanceId.hashCode()
    }
}
