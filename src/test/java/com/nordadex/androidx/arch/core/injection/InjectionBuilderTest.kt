package com.nordadex.androidx.arch.core.injection

import androidx.datastore.preferences.core.intPreferencesKey
import appcontext.AppContextHolder
import com.nordadex.androidx.arch.core.data.DataInitializer
import com.nordadex.androidx.arch.core.data.DataTrigger
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.arch.core.data.repository.PreferenceStore
import com.nordadex.androidx.data.preferences.optionValue
import com.nordadex.androidx.data.preferences.setValue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InjectionBuilderTest {

    class RemoteSource

    class RemoteRepository(val source: RemoteSource) : BaseRepository("remote_repository")

    class LocalRepository : BaseRepository("local_repository")

    class UpgradedRepository : BaseRepository("upgraded_repository", 2)

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun repositoryFlagsChooseTheDataPhases() {
        val builder = InjectionBuilder()
        builder.dataSourceOf<RemoteSource>()
        builder.repositoryOf<RemoteRepository> { remote() }
        builder.repositoryOf<LocalRepository> { local() }
        val koin = koinApplication { modules(builder.module) }.koin

        // remote() takes part in the required load, local() only in the initial one.
        assertEquals(listOf(RemoteRepository::class), koin.getAll<DataTrigger>().map { it::class })
        assertEquals(
            setOf(RemoteRepository::class, LocalRepository::class),
            koin.getAll<DataInitializer>().map { it::class }.toSet()
        )
        // Constructor arguments come from the graph, and singles are shared.
        val repository = koin.get<RemoteRepository>()
        assertEquals(koin.get<RemoteSource>(), repository.source)
        assertEquals(2, koin.getAll<BaseRepository>().size)
    }

    @Test
    fun olderStoredVersionIsRaisedAndInitializes() = runBlocking {
        val store = PreferenceStore(AppContextHolder.context).dataStore
        val key = intPreferencesKey("upgraded_repository")
        store.setValue(key, 1) // what the previous release stored
        withTimeout(10_000) { UpgradedRepository().initialize() }
        assertEquals(2, store.optionValue(key))
    }
}
