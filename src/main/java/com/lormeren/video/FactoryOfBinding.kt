/*
 * Passes each Koin bean definition it receives to the module holder's applyRegistration, together
 * with the repository flags fixed at construction.
 */
package com.lormeren.video

import com.nordadex.androidx.arch.core.data.repository.RepositoryFlags
import com.nordadex.androidx.arch.core.injection.KoinModuleHolder
import org.koin.core.definition.BeanDefinition

class FactoryOfBinding(
    private val moduleHolder: KoinModuleHolder,
    private val repositoryFlags: RepositoryFlags
) : Function1<BeanDefinition<*>, Unit> {
    override fun invoke(it: BeanDefinition<*>) {
        moduleHolder.applyRegistration(it, repositoryFlags)
    }
}
