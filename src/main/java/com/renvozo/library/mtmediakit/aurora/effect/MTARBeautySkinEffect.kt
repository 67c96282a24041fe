/*
 * Wraps a beauty-skin Aurora track as an editable effect. The companion's createEffect builds a
 * model from a start time, duration and config path, constructs the effect and then calls
 * setupTrack; bindTrack also routes through setupTrack. setupTrack binds the track, turns on
 * detection binding with a video action range, and loads per-face control flags from an asset
 * JSON. It also fills a shared parse cache, once per config path, with the track's active-effect
 * map and its reverse index. setBeautyDegree writes each degree to both the track and
 * model.beautyDegreeMap so the two stay in step.
 */
package com.renvozo.library.mtmediakit.aurora.effect

import android.annotation.SuppressLint
import app.analytics.Logger2
import app.media.ClassTagGson
import app.media.FloatUtils
import app.media.TrackUtils
import app.galvolor.BaseEffect
import app.keyframe.KeyframeEditor
import com.renvozo.library.mtmediakit.aurora.constants.MTAuroraEffectType
import com.renvozo.library.mtmediakit.aurora.model.MTARBeautySkinModel
import com.renvozo.library.mtmediakit.aurora.model.MTARLiquifyModel
import com.renvozo.library.mtmediakit.aurora.model.MTAuroraBaseEffectModel
import com.renvozo.library.mtmediakit.constants.MTAREffectActionRange
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.mvaurorakit.MTAuroraTrack
import com.renvozo.mvaurorakit.MTIAuroraTrack
import trackeffect.EffectBase
import java.io.Serializable
import java.util.HashMap
import rteffect.RTEffectMapHelper

class MTARBeautySkinEffect(
    model: MTBaseEffectModel<*>,
    config: MTRangeConfig,
    name: String
) : EffectBase<MTAuroraTrack, MTARBeautySkinModel>(
    model,
    config,
    name
) {


    /**
     * The track takes its config path, start time and duration from the model.
     */
    override fun createTrack(model: MTARBeautySkinModel): MTAuroraTrack = MTAuroraTrack.create(model.configPath, model.startTime, model.duration)


    @SuppressLint("HashMapInitialCapacity")
    fun setupTrack(model: MTARBeautySkinModel, track: MTAuroraTrack): Boolean {
        // The base binding runs before the validity check, so it still happens when this method
        // returns false.
        super.bindTrack(model, track)
        if (!TrackUtils.isTrackValid(track)) {
            return false
        }
        attrsConfig.configBindDetection(true).configActionRange(MTAREffectActionRange.RANGE_VIDEO)
        try {
            // JSON keys are integer strings: an entry "3": true becomes 3 → true in
            // beautySupportFaceControlMap. A non-numeric key throws NumberFormatException, which
            // the catch absorbs, so entries parsed before it stay in the map.
            config.beautyFaceControlJson?.let {
                val map = HashMap<String, Boolean>()
                val configMap = ClassTagGson.loadFromAssets(it, map.javaClass) as Map<*, *>
                configMap.keys.forEach { key ->
                    (key as String).toInt().let { this.model.beautySupportFaceControlMap.put(it, configMap[key] as Boolean?) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cacheRef = rtEffectParseCache
        // mapHelper is null when either the cache reference or its referent is missing. Then only
        // an error is logged and setup still succeeds.
        val mapHelper = if (cacheRef != null && cacheRef.get() != null) rtEffectParseCache?.get() else null
        if (mapHelper != null) {
            val configPath = model.configPath
            val parseCache = mapHelper.parseCache
            if (!configPath.isNullOrEmpty()) {
                // 同一配置路径只解析一次
                if (!parseCache.containsKey(configPath)) {
                    val startTime = System.currentTimeMillis()
                    val activeEffectMap = MTIAuroraTrack.getActiveEffectMap(configPath)!!
                    val parseEndTime = System.currentTimeMillis()
                    val parseResult = RTEffectMapHelper.ParseResult()
                    // Builds the reverse index from each param id to the effect key that lists it.
                    // For example, {5: [10, 11]} gives {10: 5, 11: 5}. If an id is listed under
                    // two keys, the one iterated last wins.
                    for ((key, value) in activeEffectMap) {
                        for (paramId in value) {
                            parseResult.paramToEffect[paramId] = key
                        }
                    }
                    // effectParams receives the whole active map unchanged, next to the reverse
                    // index.
                    parseResult.effectParams.clear()
                    parseResult.effectParams.putAll(activeEffectMap)
                    parseCache[configPath] = parseResult
                    val endTime = System.currentTimeMillis()
                    // cost1 is the time to fetch the map and cost2 the time to index and cache it.
                    Logger2.d(
                        "RTEffectMapHelper",
                        "syncParse, cost1:${parseEndTime - startTime}, cost2:${endTime - parseEndTime}, config:$configPath"
                    )
                }
            } else {
                Logger2.e("RTEffectMapHelper", "syncParseRTEffect fail, path isNullOrEmpty")
            }
        } else {
            Logger2.e("MTARBeautySkinEffect", "cannot getRTEffectParseCache")
        }
        // Returns true whenever the track is valid, whatever happened with the face-control JSON
        // or the parse cache.
        return true
    }


    override fun createKeyframeEditor(): KeyframeEditor<*> {
        return KeyframeEditor<MTIAuroraTrack.MTAuroraTrackKeyframeInfo>(MTARBeautySkinEffect::class.java.simpleName).apply {
            tag = MTARBeautySkinEffect::class.java.simpleName
            // Adds the type name to the shared typeNames collection on every call.
            KeyframeEditor.typeNames.value.add("TYPE_BEAUTY_SKIN")
            effect = this@MTARBeautySkinEffect
        }
    }


    fun setBeautyDegree(degree: Float, param: Int) {
        Logger2.i("MTARBeautySkinEffect", "setParmDegerre: " + "param：" + param + " degree: " + degree + "isWholetrue")
        if (isValid()) {
            // The call is dropped when the effect is invalid, the degree is NaN or infinite, or
            // the degree equals -Float.MAX_VALUE. The track is updated before the model records
            // the value.
            if (FloatUtils.isFinite(degree) && degree != -Float.MAX_VALUE) {
                track.setBeautyParm(param, degree)
                model.beautyDegreeMap.put(param, degree)
            }
        }
    }


    @SuppressLint("HashMapInitialCapacity")
    override fun bindTrack(model: MTBaseEffectModel<*>, track: MTITrack) {
        // Casts both arguments; a different model or track type throws ClassCastException.
        setupTrack(model as MTARBeautySkinModel, track as MTAuroraTrack)
    }


    override fun createCopy(): BaseEffect<*, *>? {
        if (!isValid()) {
            return null
        }
        val configPath = this.configPath
        // Only the start time, duration and config path are passed on. The copy starts from a new
        // model, so values such as beautyDegreeMap are not carried over. Returns null if this
        // effect is invalid or the copy's setup fails.
        return createEffect(this.startTime, this.duration, configPath)
    }

    override fun invalidate() {
        // The base class runs first, then the model is told which effect was invalidated.
        super.invalidate()
        this.model.invalidate(this)
    }


    override fun applyModel(model: MTBaseEffectModel<*>?): Boolean {
        // The base result is not used, and the model is refreshed from this effect.
        super.applyModel(model)
        this.model.refreshModel(this)
        return true
    }

    open class MTMediaMaterialParam(name: String, index: Int) : MTAuroraTrack.MTMaterialParam(name, index), Serializable {
        companion object {
            private const val serialVersionUID = 7709879877890127466L
        }
    }


    companion object {
        @JvmStatic
        fun fillDefaultParams(info: MTIAuroraTrack.MTAuroraTrackKeyframeInfo) {
            // Fills in the isFacePointsRequest entry with 0.0 only when it is absent. If the
            // params map is null, an empty one is created first, and an existing value is left
            // unchanged.
            val isFacePointsRequest = 4376
            if (info.params == null) {
                info.params = HashMap(0)
            }
            val params = info.params
            if (!params.containsKey(isFacePointsRequest)) {
                params[isFacePointsRequest] = 0.0F
            }
        }

        @JvmStatic
        fun createEffect(startTime: Long, duration: Long, configPath: String): MTARBeautySkinEffect? {
            val effectType = MTAuroraEffectType.TYPE_BEAUTY_SKIN
            val model = when(effectType){
                MTAuroraEffectType.TYPE_BEAUTY_SKIN -> MTARBeautySkinModel()
                MTAuroraEffectType.TYPE_BEAUTY_LIQUIFY -> MTARLiquifyModel()
                else -> throw NullPointerException()
            }
            model.effectType = effectType
            model.configPath = configPath
            model.startTime = startTime
            model.duration = duration
            // The effect is named after the effect type's name.
            val arBeautySkinEffect = MTARBeautySkinEffect(model as MTARBeautySkinModel,
                MTRangeConfig(),
                "${model.effectType.name}"
            )
            // An invalid track is only logged here; setupTrack then returns false, so the caller
            // gets null.
            if (!TrackUtils.isTrackValid(arBeautySkinEffect.track)) {
                Logger2.w("MTBaseAuroraEffect", "create ar effect, fail" + model.effectType)
            } else {
                Logger2.i("MTBaseAuroraEffect", "create ar effect," + model.effectType + "," + TrackUtils.describeTrack(arBeautySkinEffect.track))
            }
            if (!arBeautySkinEffect.setupTrack(model, arBeautySkinEffect.track)) {
                return null
            }
            return arBeautySkinEffect
        }
    }
}
