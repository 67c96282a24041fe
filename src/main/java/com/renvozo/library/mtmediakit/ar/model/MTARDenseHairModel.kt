/*
 * Serializable dense-hair effect model holding a lazily created map of enabled face ids and a
 * portrait-distinction flag; faces are enabled one at a time and emptied all at once.
 */
package com.renvozo.library.mtmediakit.ar.model

import com.renvozo.library.mtmediakit.ar.effect.model.DenseHairEffect
import com.renvozo.media.mtmvcore.MTITrack

import java.io.Serializable

class MTARDenseHairModel : MTARBaseEffectModel<MTITrack.MTBaseKeyframeInfo>(), Serializable {
    companion object {
        private const val serialVersionUID = (-0x18).toLong()
    }

    // 总是抛出 NullPointerException
    @Throws(NullPointerException::class)
    fun invalidateTrackByModel(effect: DenseHairEffect) {
        throw NullPointerException()
    }

    var enableFaceId: HashMap<Long, Boolean>? = null

    var enableDistinguishPortrait: Boolean = false


    /**
     * The map is created on first use; enabling stores true and disabling removes the key, so an
     * absent id means not enabled.
     */
    fun setEnableFaceId(enable: Boolean, faceId: Long) {
        if (enableFaceId == null) {
            enableFaceId = HashMap(0)
        }
        enableFaceId?.let {
            if (enable) {
                it[faceId] = true
            } else {
                it.remove(faceId)
            }
        }
    }

    /**
     * 清除人脸功能
     *
     */
    fun clearEnableFaceIds() {
        enableFaceId?.clear()
    }
}
