package com.nordadex.androidx.arch.core.injection

import com.nordadex.androidx.arch.core.data.DataInitializer
import com.nordadex.androidx.arch.core.data.DataTrigger
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.arch.core.data.repository.RepositoryFlags
import org.koin.core.definition.BeanDefinition

/**
 * Applies a repository's flags to its Koin definition: every repository is bound as a
 * BaseRepository, a data-ready one also as a DataTrigger and an initialized one as a
 * DataInitializer, so DataModule finds each in the phases it takes part in.
 */
object KoinModuleHolder {
    fun applyRegistration(definition: BeanDefinition<*>, flags: RepositoryFlags) {
        val types = ArrayList(definition.secondaryTypes)
        types.add(BaseRepository::class)
        if (flags.dataReady) types.add(DataTrigger::class)
        if (flags.initialized) types.add(DataInitializer::class)
        definition.secondaryTypes = types.distinct()
    }
}
