package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.GoogleReviewPreferences
import com.lormeren.video.data.repository.GoogleReviewRepository
import org.koin.core.definition.Definition

/**
 * GoogleReviewRepository 的 single 定义
 */
val GoogleReviewRepositorySingleDefinition: Definition<GoogleReviewRepository> = { _ ->
    GoogleReviewRepository(get<GoogleReviewPreferences>())
}
