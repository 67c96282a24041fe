package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BackgroundEntity

// First download callback of a background; does nothing.
internal fun requestOneBackgroundOnStart(): suspend (BackgroundEntity) -> Unit = {}
