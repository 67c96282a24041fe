/*
 * Sets up the shared enhance flow for videos with the video api, the Enhance/Videos directory and
 * its own log tag.
 */
package com.lormeren.video.data.repository.enhance

import android.content.Context
import com.lormeren.video.data.datasource.api.enhance.VideoEnhanceApi
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository

/**
 * Adds no behaviour; video tasks run EnhanceRepository.enhance unchanged.
 */
class VideoEnhanceRepository(
    context: Context,
    albumRepository: AlbumRepository,
    cloudStorageRepository: CloudStorageRepository,
    videoEnhanceApi: VideoEnhanceApi,
) : EnhanceRepository(
    context,
    "Enhance/Videos",
    cloudStorageRepository,
    "VideoEnhanceRepository",
    videoEnhanceApi,
)
