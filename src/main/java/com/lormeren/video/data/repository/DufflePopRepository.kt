package com.lormeren.video.data.repository

import appcontext.AppContextHolder
import com.lormeren.video.business.album.AlbumMediaTypeFunction
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.lormeren.video.data.datasource.api.duffle.requestPopup
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.kmp.duffle.Duffle
import com.lormeren.video.data.database.entity.DufflePopEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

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
        // The start fetches the pop-ups in the background, so the start doesn't wait for the service.
        AppContextHolder.appScope.launch(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST") // the material service client that AlbumMediaTypeFunction builds
            val response = requestPopup(lazyDuffleSource as Lazy<Duffle>) { json ->
                runCatching { Json.decodeFromString<List<DufflePopEntity>>(json!!) }.getOrNull()
            }.first()
            if (response !is DuffleResponseData.Success) return@launch
            @Suppress("UNCHECKED_CAST") // the parser's list
            val fetched = response.data as List<DufflePopEntity>
            // A pop-up stored already keeps how often it showed, so its number still bounds it.
            val stored = dao.loadAllFlow().first().associateBy { it.rid }
            updateList(fetched.map { row ->
                stored[row.rid]?.let {
                    row.copy(lastAppear = it.lastAppear, popCount = it.popCount,
                        trigger = row.trigger.copy(popCount = it.trigger.popCount, firstAppearTime = it.trigger.firstAppearTime))
                } ?: row
            })
            popEvents.emit(Unit)
        }
    }

    /** The stored pop-ups; emits again after every write to duffle_popup. */
    fun getDufflePopEventFlow(): Flow<List<DufflePopEntity>> = dao.loadAllFlow()

    /** Writes back the rows by rid (blocking; callers run it on Dispatchers.IO). */
    fun updateList(list: List<DufflePopEntity>) = dao.insertAll(list)
}
