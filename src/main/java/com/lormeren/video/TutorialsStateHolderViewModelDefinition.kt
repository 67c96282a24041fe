package com.lormeren.video

import com.lormeren.video.business.tutorials.TutorialsStateHolder
import com.lormeren.video.data.repository.TutorialsRepository
import org.koin.core.definition.Definition

/**
 * TutorialsStateHolder 的 ViewModel 定义
 */
val TutorialsStateHolderViewModelDefinition: Definition<TutorialsStateHolder> = { _ ->
    TutorialsStateHolder(get<TutorialsRepository>())
}
