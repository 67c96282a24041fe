/*
 * Passes each bean definition it receives to the module holder's applyRegistration, together with
 * the repository flags fixed at construction, and adds no logic of its own.
 */
package com.lormeren.video

import com.nordadex.androidx.arch.core.data.repository.RepositoryFlags
import com.nordadex.androidx.arch.core.injection.KoinModuleHolder
import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

class FactoryBinderThree(
    val moduleHolder: KoinModuleHolder,
    val repositoryFlags: RepositoryFlags
) : Function1<BeanDefinition<*>, Unit> {
    override fun invoke(definition: BeanDefinition<*>) {
        moduleHolder.applyRegistration(definition, repositoryFlags)
    }
}
