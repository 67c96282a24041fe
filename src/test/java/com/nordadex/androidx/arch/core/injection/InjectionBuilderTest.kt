package com.nordadex.androidx.arch.core.injection

import appcontext.AppContextHolder
import com.nordadex.androidx.arch.core.data.DataInitializer
import com.nordadex.androidx.arch.core.data.DataTrigger
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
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
}
