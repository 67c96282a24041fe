package com.lormeren.video.data.repository

import com.lormeren.video.business.album.AlbumMediaTypeFunction
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.lormeren.video.data.database.entity.DufflePopEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class DufflePopRepository(
    database: BvDatabase,
    materialPreferences: MaterialPreferences,
    internal val duffleApi: DuffleApi
) : BaseRepository("duffle_pop", 1) {
    private val dao = database.projectDao()
    /**
     * Built once, on first access; lazy's default mode locks, so all threads share one instance.
     */
    private val lazyDuffleSource = lazy(AlbumMediaTypeFunction(this, 2))
    /**
     * Replay 1: a late collector still gets the last pop event.
     */
    private val popEvents = MutableSharedFlow<Unit>(1)

    override suspend fun initialize() {
        // Nothing to set up
    }

    /** The stored pop-ups; emits again after every write to duffle_popup. */
    fun getDufflePopEventFlow(): Flow<List<DufflePopEntity>> = dao.loadAllFlow()

    /** Writes back the rows by rid (blocking; callers run it on Dispatchers.IO). */
    fun updateList(list: List<DufflePopEntity>) = dao.insertAll(list)
}
