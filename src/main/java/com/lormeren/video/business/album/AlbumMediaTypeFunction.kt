/*
 * Runs one of four actions chosen by selector, and each one casts target to a different type. The
 * actions are parsing an album screen's media_type argument into a MediaType, binding a string to
 * a multi-task label, creating the DufflePop service, and describing an image-save error.
 */
package com.lormeren.video.business.album

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.data.repository.DufflePopRepository
import com.lormeren.video.utils.MediaSaver
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.core.extension.getStringOrNull

class AlbumMediaTypeFunction(@JvmField val target: Any, @JvmField val selector: Int) : kotlin.Function0<kotlin.Any?> {
    override fun invoke(): kotlin.Any? = when (selector) {
        0 -> with(target as AlbumScreen) {
            val value = requireArguments().getStringOrNull("media_type")
            // The lookup is an exact, case-sensitive name match: a missing argument or an unknown
            // name leaves this null, where MediaType.valueOf would throw.
            var mediaType: Enum<*>? = null
            if (value != null) {
                // Match the argument against the enum constant names.
                val constants: Array<out Enum<*>>? = MediaType::class.java.enumConstants
                if (constants != null) {
                    for (constant in constants) {
                        if (constant.name == value) {
                            mediaType = constant
                            break
                        }
                    }
                }
            }
            // This cast only narrows the type, because any non-null value here came from
            // MediaType's own constants.
            mediaType as MediaType?
        }
        1 -> with(target as kotlin.String) { VideoEnhanceStateHolder.bindToMultiTaskLabel(this) }
        2 -> with(target as DufflePopRepository) { duffleApi.createService() }
        else -> with(target as Throwable) { MediaSaver.describeSaveImageError(this) }
    }
}
