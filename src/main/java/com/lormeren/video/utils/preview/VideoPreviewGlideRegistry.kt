/*
 * Adds both preview model loaders to Glide's registry once per process; loading either model type
 * relies on register having been called first.
 */
package com.lormeren.video.utils.preview

import android.content.Context
import com.bumptech.glide.Glide
import java.io.InputStream

object VideoPreviewGlideRegistry {
    @Volatile
    private var isRegistered = false

    fun register(context: Context) {
        if (isRegistered) return
        // Checked again under the lock so the loaders are added only once.
        synchronized(this) {
            if (isRegistered) return
            // append places these loaders after any loaders already registered for the same model
            // and data classes.
            val glide = Glide.get(context)
            glide.registry.apply {
                append(
                    VideoPreviewFrameModel::class.java,
                    InputStream::class.java,
                    VideoPreviewFrameModelLoader.Factory(),
                )
                append(
                    VideoPreviewFrameSharedEditorModel::class.java,
                    InputStream::class.java,
                    VideoPreviewFrameSharedEditorModelLoader.Factory(),
                )
            }
            // The flag is set only after both appends, so if an append throws, a later register
            // call tries again.
            isRegistered = true
        }
    }
}
