/*
 * Connects VideoPreviewFrameSharedEditorModel to Glide: each request gets a new
 * VideoPreviewFrameSharedEditorFetcher bound to the editor held by the model, keyed by path, time
 * and requested size. VideoPreviewGlideRegistry appends the Factory, which builds a stateless
 * loader.
 */
package com.lormeren.video.utils.preview

import com.bumptech.glide.signature.ObjectKey as CacheKey
import com.bumptech.glide.load.model.ModelLoader as ModelDataLoader
import com.bumptech.glide.load.model.ModelLoaderFactory as ModelDataLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory as MultiLoaderFactory
import com.bumptech.glide.load.Options as LoadOptions
import java.io.InputStream

internal class VideoPreviewFrameSharedEditorModelLoader :
    ModelDataLoader<VideoPreviewFrameSharedEditorModel, InputStream> {

    override fun buildLoadData(
        model: VideoPreviewFrameSharedEditorModel,
        width: Int,
        height: Int,
        options: LoadOptions,
    ): ModelDataLoader.LoadData<InputStream> {
        // The editor is handed over per request, so every load for models sharing one editor calls
        // getFrame on that same instance.
        return ModelDataLoader.LoadData(
            CacheKey(model.cacheKey(width, height)),
            VideoPreviewFrameSharedEditorFetcher(model, model.editor),
        )
    }

    override fun handles(model: VideoPreviewFrameSharedEditorModel): Boolean {
        // Construction rejects blank paths, so every model passes this check.
        return model.videoPath.isNotBlank()
    }

    class Factory : ModelDataLoaderFactory<VideoPreviewFrameSharedEditorModel, InputStream> {
        override fun build(
            multiFactory: MultiLoaderFactory,
        ): ModelDataLoader<VideoPreviewFrameSharedEditorModel, InputStream> {
            return VideoPreviewFrameSharedEditorModelLoader()
        }

        override fun teardown() = Unit
    }
}
