/*
 * Describes a mosaic effect as a bubble model, with mask path settings, a lazily created map of
 * enabled face ids and a lazily created map of custom parameters. Geometry comes from two places:
 * fillBubbleModels copies size, centre, flip, scale and rotation from a model parsed out of an
 * effect bundle, and setBubblePositionByTrack reads centre, rotation and scale back from a live
 * mosaic track.
 */
package com.renvozo.library.mtmediakit.ar.model

import android.text.TextUtils

import com.renvozo.library.mtmediakit.ar.effect.model.MosaicEffect
import com.renvozo.library.mtmediakit.model.CanvasSize
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.mvar.MTARMosaicTrack

import java.io.Serializable

import bundle.EffectBundle

/**
 * 马赛克的数据描述类
 *
 */
class MTARMosaicModel : MTARBubbleModel<MTITrack.MTBaseKeyframeInfo>(), Serializable {
    companion object {
        private const val serialVersionUID = -6515374870256201927L
    }


    var enableFaceId: HashMap<Long, Boolean>? = null
    var customParams: HashMap<String, Any>? = null // 分类型的自定义参数  map结构

    // 马赛克的ConfigPath来实现mask
    var maskConfigPath = ""
    var maskConfigPathFaceMode = false
    var maskReverse = false
    var maskBlurDegree = 0f

    /**
     * 设置马赛克特效的遮罩 ，施加maskConfigPath参数
     *
     * @param mask      配置路径
     * @param bFaceMode 是否是人脸模式
     * @return true 应用
     */
    fun setMosaicConfigPathParameter(mask: String, bFaceMode: Boolean): Boolean {
        if (TextUtils.isEmpty(mask)) {
            return false
        }
        this.maskConfigPath = mask
        maskConfigPathFaceMode = bFaceMode
        return true
    }

    /**
     * Enabling stores true and disabling removes the id, so the map never holds false; the map is
     * created on the first call either way.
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
        // Empties the map but keeps it; does nothing if no face was ever enabled.
        enableFaceId?.clear()
    }

    /**
     * 设置自定义参数
     *
     * @param key   字符串
     * @param value 自定义参数值
     */
    fun setCustomParams(key: String, value: Any) {
        // Created on the first call; a repeated key replaces its earlier value.
        if (customParams == null) {
            customParams = HashMap(0)
        }
        customParams?.put(key, value)
    }

    // 总是抛出 NullPointerException
    @Throws(NullPointerException::class)
    fun invalidateTrackByModel(mvInfo: CanvasSize, effect: MosaicEffect) {
        throw NullPointerException()
    }


    /**
     * 根据Model来填充
     *
     * @param effect
     * @param parseCache
     * @param configPath
     */
    fun fillBubbleModels(effect: MosaicEffect, parseCache: EffectBundle?, configPath: String) {
        if (parseCache == null) {
            return
        }
        val model = parseCache.parseBubbleModel(2, configPath, "") as? MTARMosaicModel
            ?: throw NullPointerException()
        fillBubbleByDeepCopy(this, model)
    }

    /**
     * Only geometry fields are copied; mask, face and custom-parameter settings on this model are
     * kept.
     */
    private fun fillBubbleByDeepCopy(that: MTARMosaicModel, originModel: MTARMosaicModel?) {
        if (originModel == null) { // 容错处理
            return
        }
        that.width = originModel.width
        that.height = originModel.height
        that.centerX = originModel.centerX
        that.centerY = originModel.centerY
        that.flip = originModel.flip
        that.scaleX = originModel.scaleX
        that.scaleY = originModel.scaleY
        that.rotateAngle = originModel.rotateAngle
    }

    /**
     * The track centre is in canvas pixels and is stored as a fraction, so a centre x of 540 on a
     * 1080-wide canvas becomes 0.5. A null canvas leaves every field unchanged, and a track that
     * is not an MTARMosaicTrack makes the cast throw.
     */
    override fun setBubblePositionByTrack(mtmvInfo: CanvasSize?, tTrack: MTITrack) {
        if (mtmvInfo == null) {
            return
        }
        val track = tTrack as MTARMosaicTrack
        centerX = track.centerX / mtmvInfo.width
        centerY = track.centerY / mtmvInfo.height
        rotateAngle = track.rotateAngle
        scaleX = track.scaleX
        scaleY = track.scaleY
    }
}
