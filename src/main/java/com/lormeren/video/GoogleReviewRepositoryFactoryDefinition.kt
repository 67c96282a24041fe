package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.GoogleReviewPreferences
import com.lormeren.video.data.repository.GoogleReviewRepository
import org.koin.core.definition.Definition

/**
 * GoogleReviewRepository 的 factory 定义
 */
val GoogleReviewRepositoryFactoryDefinition: Definition<GoogleReviewRepository> = { _ ->
    GoogleReviewRepository(get<GoogleReviewPreferences>())
}
