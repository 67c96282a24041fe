/*
 * Serializable teeth-retouch effect model whose own state is a lazily created map of the face ids
 * the effect applies to.
 */
package com.renvozo.library.mtmediakit.ar.model

import com.renvozo.library.mtmediakit.ar.effect.model.TeethRetouchEffect
import com.renvozo.library.mtmediakit.model.CanvasSize
import com.renvozo.media.mtmvcore.MTITrack

import java.io.Serializable

class MTARRTTeethRetouchModel : MTARBaseEffectModel<MTITrack.MTBaseKeyframeInfo>(), Serializable {

    companion object {
        private const val serialVersionUID = -5599L
    }

    var enableFaceId: HashMap<Long, Boolean>? = null

    // 总是抛出 NullPointerException
    @Throws(NullPointerException::class)
    fun invalidateTrackByModel(mvInfo: CanvasSize, effect: TeethRetouchEffect) {
        throw NullPointerException()
    }

    /**
     * 设置特效生效的人脸
     * enable： true 设置生效人脸的faceId，  false 取消生效人脸的faceId
     *
     * @param enable 是否生效
     * @param faceId 人脸Id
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
        // Keeps the emptied map; a no-op while it was never created.
        enableFaceId?.clear()
    }
}
