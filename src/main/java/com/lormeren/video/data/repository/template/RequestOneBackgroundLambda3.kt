package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BackgroundEntity

// Marks the background as downloaded once its download has finished.
internal fun requestOneBackgroundOnSuccess(
    entity: BackgroundEntity,
    downloadPath: String
): suspend (BackgroundEntity) -> Unit = { _ ->
    entity.downloadProgress = 100
    entity.downloadState = 1
}
