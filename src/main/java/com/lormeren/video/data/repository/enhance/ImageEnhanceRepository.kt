/*
 * Sets up the shared enhance flow for images with the image api, the Enhance/Images directory and
 * its own log tag.
 */
package com.lormeren.video.data.repository.enhance

import android.content.Context
import com.lormeren.video.data.datasource.api.enhance.ImageEnhanceApi
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CloudStorageRepository

/**
 * Adds no behaviour; image tasks run EnhanceRepository.enhance unchanged.
 */
class ImageEnhanceRepository(
    context: Context,
    albumRepository: AlbumRepository,
    cloudStorageRepository: CloudStorageRepository,
    imageEnhanceApi: ImageEnhanceApi,
) : EnhanceRepository(
    context,
    "Enhance/Images",
    cloudStorageRepository,
    "ImageEnhanceRepository",
    imageEnhanceApi,
)
