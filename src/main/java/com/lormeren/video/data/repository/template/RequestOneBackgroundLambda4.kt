package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BackgroundEntity

// Called when the download of a background fails.
internal fun requestOneBackgroundOnFailure(): suspend (BackgroundEntity, Throwable) -> Unit = { entity, e ->
    throw e
}
