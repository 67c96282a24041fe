/*
 * Connects VideoPreviewFrameModel to Glide: for each request the loader pairs a new
 * VideoPreviewFrameFileFetcher with a cache key that includes the requested width and height.
 * VideoPreviewGlideRegistry appends the Factory to Glide's registry.
 */
package com.lormeren.video.utils.preview

import com.bumptech.glide.signature.ObjectKey as CacheKey
import com.bumptech.glide.load.model.ModelLoader as ModelDataLoader
import com.bumptech.glide.load.model.ModelLoaderFactory as ModelDataLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory as MultiLoaderFactory
import com.bumptech.glide.load.Options as LoadOptions
import java.io.InputStream

internal class VideoPreviewFrameModelLoader :
    ModelDataLoader<VideoPreviewFrameModel, InputStream> {

    override fun buildLoadData(
        model: VideoPreviewFrameModel,
        width: Int,
        height: Int,
        options: LoadOptions,
    ): ModelDataLoader.LoadData<InputStream> {
        // Because the key includes the size, the same frame requested at 320x180 and at 640x360 is
        // cached under two keys.
        return ModelDataLoader.LoadData(
            CacheKey(model.cacheKey(width, height)),
            VideoPreviewFrameFileFetcher(model),
        )
    }

    override fun handles(model: VideoPreviewFrameModel): Boolean {
        // The model's init already rejects blank paths, so every constructed model passes this
        // check.
        return model.videoPath.isNotBlank()
    }

    class Factory : ModelDataLoaderFactory<VideoPreviewFrameModel, InputStream> {
        override fun build(
            multiFactory: MultiLoaderFactory,
        ): ModelDataLoader<VideoPreviewFrameModel, InputStream> {
            return VideoPreviewFrameModelLoader()
        }

        /**
         * The loader holds no state, so there is nothing to release.
         */
        override fun teardown() = Unit
    }
}
