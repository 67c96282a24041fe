package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.FrameEntity
import com.lormeren.video.utils.GsonUtils
import com.nordadex.kmp.duffle.MaterialType
import kotlinx.coroutines.CoroutineScope

/**
 * Used as a suspend function value that takes the CoroutineScope it runs in, so it can go where a
 * suspend lambda is expected.
 */
internal class LoadInitialDataLambda : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val materialType = MaterialType.MAKE_UP
        throw NullPointerException()
    }

    // Parses a JSON array of frames, yielding null instead of throwing on bad input.
    private fun parseFrameList(json: String): List<FrameEntity>? =
        GsonUtils.fromJsonNoException(json, FrameListTypeToken().type)
}
