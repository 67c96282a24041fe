/*
 * Loads app data in two background phases after initialization. First every Koin-registered
 * DataTrigger runs concurrently, then every DataInitializer, and each phase sets its own flag when
 * all of its jobs finish. Callers watch the read-only flows or isReady, and clear runs migration
 * on every repository.
 */
package com.nordadex.androidx.arch.core.data

import android.content.Context
import base.BaseModule
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.arch.core.injection.InjectionModule
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import appcontext.AppContextHolder
import appmodule.AppModule
import org.koin.core.component.KoinComponent

class DataModule : AppModule, KoinComponent {

    /**
     * These flags stay false until their phase completes, and only read-only views of them are
     * exposed.
     */
    private val requiredLoaded = MutableStateFlow(false)
    private val initialLoaded = MutableStateFlow(false)
    @JvmField
    val requiredLoadedFlow = requiredLoaded.asStateFlow()
    @JvmField
    val initialLoadedFlow = initialLoaded.asStateFlow()

    /**
     * Whether both the required and the initial data have been loaded.
     */
    @Suppress("UNCHECKED_CAST")
    val isReady: StateFlow<Boolean> by lazy {
        ReadyStateFlowFactory(this).invoke() as StateFlow<Boolean>
    }

    private val dependencyClasses: List<Class<out AppModule>> =
        listOf(BaseModule::class.java, InjectionModule::class.java)

    override fun dependencies(): List<Class<out AppModule>> {
        return dependencyClasses
    }

    override fun onInitialize(context: Context) {

        super.onInitialize(context)

        // The phases run in order, so initializers start only after all triggers finish.
        // onInitialize returns without waiting for either phase.
        AppContextHolder.scope.launch {
            loadRequiredData()
            loadInitialData()
        }
    }

    // Runs all triggers concurrently, then marks the required data as loaded.
    private suspend fun loadRequiredData() {
        coroutineScope {
            // If a trigger throws, awaitAll fails, the sibling jobs are cancelled and the flag
            // stays false. If no triggers are registered, the flag is set at once.
            awaitAll(*getKoin().getAll<DataTrigger>().map {
                async { it.trigger() }
            }.toTypedArray())
            requiredLoaded.value = true
        }
    }

    // Runs all initializers concurrently, then marks the initial data as loaded.
    private suspend fun loadInitialData() {
        coroutineScope {
            awaitAll(*getKoin().getAll<DataInitializer>().map {
                async { it.initialize() }
            }.toTypedArray())
            initialLoaded.value = true
        }
    }

    /**
     * Returns only after every repository's onMigrate has finished. The load flags are not reset.
     */
    suspend fun clear() = coroutineScope {
        awaitAll(*getKoin().getAll<BaseRepository>().map { repository ->
            async { repository.onMigrate() }
        }.toTypedArray())
    }
}
