/*
 * Detects whether a bitmap contains a human body. It runs the bitmap through a lazily built render
 * host and checks the per-part valid flags on the returned params. detectBody does this work on
 * the Default dispatcher. The companion builds beauty-body params that ask the engine for those
 * flags.
 */
package com.lormeren.video.business.album

import android.content.Context
import android.graphics.Bitmap
import app.edit.RenderHost
import com.nordadex.effectresource.PixAirVidEffectSign
import com.nordadex.pixrendercore.params.PEBaseParams
import com.nordadex.pixrendercore.params.PEBeautyBodyParams
import effect.EffectSignHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BodyDetector(val context: Context) {
    @Suppress("UNCHECKED_CAST")
    val renderHost: RenderHost by lazy(PEContextFactory(this) as () -> RenderHost)

    suspend fun detectBody(bitmap: Bitmap?): Boolean = withContext(Dispatchers.Default) {
        var hasBody = false
        // A null bitmap returns false before renderHost is touched, so the host is not created for
        // it.
        if (bitmap == null) return@withContext false

        val detectedParams = renderHost.captureBitmap(bitmap, BodyDetectionSupplierB())
        detectedParams.let {
            if (it is PEBeautyBodyParams) {
                //如果有 身体部位的任一部位被识别到，就认为有人像
                hasBody = it.bodyHeadValid || it.bodyMingValid || it.bodyLegsValid
                        || it.bodyFootValid || it.bodyWaistValid || it.bodyShoulderValid
                        || it.bodyHipValid
            }
        }
        return@withContext hasBody
    }

    companion object {
        fun createBodyParams(): PEBaseParams {
            return beautyBodyParams()
        }

        //美体
        private fun beautyBodyParams(): PEBaseParams {
            val bodyEffect = EffectSignHelper.getEffectConfig(PixAirVidEffectSign.kBeautyBody)
            //美体
            return PEBeautyBodyParams().apply {
                // Requests the per-part valid flags that detectBody reads. Without them, every
                // flag would read false.
                needGetBodyValid = true
                appendConfig(0, bodyEffect)
            }
        }
    }
}
