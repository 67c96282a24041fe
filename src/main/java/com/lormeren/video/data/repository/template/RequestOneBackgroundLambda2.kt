package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.entity.formula.BackgroundEntity

// Second download callback of a background; does nothing.
internal fun requestOneBackgroundOnProgress(): suspend (BackgroundEntity) -> Unit = {}
