/*
 * Loads tutorial tab data from a bundled JSON asset and publishes it through a state flow. Initial
 * loading launches the read on IO in a shared scope and returns without waiting. Until parsing
 * finishes, collections holds an empty list.
 */
package com.lormeren.video.data.repository

import android.content.Context
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.StreamUtils
import com.google.gson.reflect.TypeToken
import com.lormeren.video.data.model.TutorialTabModel as GuideInfo
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import threading.ThreadDispatchers

class TutorialsRepository(private val context: Context) : BaseRepository("tutorial") {

    init {
        MutableSharedFlow<Unit>(replay = 1)
    }

    private val collectionsState = MutableStateFlow<List<GuideInfo>?>(ArrayList())
    val collections: StateFlow<List<GuideInfo>?> = collectionsState

    override fun trigger() {
        // no-op
    }

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        ThreadDispatchers.scope.launch(Dispatchers.IO) {
            val json = StreamUtils.getStringFromAssert(context, "guide_collection_config.json")
            // A parse error gives null instead of throwing. The type token keeps the list's
            // element type for Gson.
            val data = GsonUtils.fromJsonNoException<List<GuideInfo>>(json, object : TypeToken<List<GuideInfo>>() {}.type)
            // On null, the previous value stays in place, which at first is the empty list.
            if (data != null) {
                collectionsState.value = data
            }
            collectionsState.emit(collections.value)
        }
    }
}
