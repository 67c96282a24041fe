/*
 * Keeps an effect's stored keyframes and its SDK track in step. syncKeyframes reads the keyframes
 * from the effect's model, passes each one through adjustKeyframe and convertKeyframeTime, writes
 * them to the track, and then refreshes the model from the track. Every accessor goes through
 * isReady, so nothing happens unless effect is set, its type name is in the shared typeNames set
 * and the effect reports itself valid. Subclasses override the add, adjust, time and refresh steps
 * for their effect type, and resolveSpecialId caches in specialId the target that getSpecialClip
 * later reads.
 */
package app.keyframe

import app.analytics.Logger2
import app.media.TrackUtils
import app.aldatro.MTEditHelper as MediaClipHelper
import app.aldatro.AldaTroImpl
import app.galvolor.BaseEffect
import app.galvolor.GalvoLor
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants
import com.renvozo.library.mtmediakit.model.MTClipWrap
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel
import com.renvozo.library.mtmediakit.model.timeline.MTMusicModel
import com.renvozo.media.mtmvcore.MTITrack

/**
 * 关键帧编辑 (关联逻辑很多！！！)
 *
 * 相关逻辑：
 * 1 各自类型的 addKeyframeWithInfo 方法有差异，所以在实现类做了各自处理
 * 2 外部调用 addKeyframeAtTime 方法，实际调用 addKeyframeWithInfo 方法
 */
open class KeyframeEditor<I : MTITrack.MTBaseKeyframeInfo>(
    open var tag: String
) {
    /**
     * Must be assigned before use; while it is null the accessors return null or false, but
     * convertKeyframeTime requires it to be non-null.
     */
    @JvmField
    var effect: BaseEffect<*, *>? = null

    /**
     * Every construction adds these names again, but the shared HashSet keeps one copy of each.
     * isTypeSupported compares effectType.name against this set.
     */
    init {
        typeNames.value.run {
            add("Filter")
            add("MATTE")
            add("PIP")
            add("MUSIC")
        }
    }

    /**
     * 添加关键帧
     * @param timeMS 相对于特效或特效绑定的clip的时间
     */
    open fun addKeyframeAtTime(timeMS: Long): Boolean {
        // Builds a keyframe that carries only the time. For music effects it also copies the
        // model's current volume, so the new keyframe keeps the volume the user hears now.
        val track = getTrack<MTITrack>() ?: return false
        val effect = this.effect ?: return false

        val info = MTITrack.MTTrackKeyframeInfo().apply {
            time = timeMS
        }

        if (effect.effectType == MTMediaEffectType.MUSIC) {
            val model = getEffectModel<MTBaseEffectModel<I>>() as MTMusicModel
            info.volume = model.getVolumn()
        }
        return track.addKeyframeWithInfo(info)
    }

    /**
     * Casts to MTTrackKeyframeInfo, so any other info subtype throws here; MatteKeyframeEditor
     * overrides this for its own info type.
     */
    open fun addKeyframe(info: MTITrack.MTBaseKeyframeInfo?): Boolean {
        val track = getTrack<MTITrack>() ?: return false
        if (info == null) {
            Logger2.e(tag, "addKeyframeWithInfoNative fail info is null")
            return false
        }
        return track.addKeyframeWithInfo(info as MTITrack.MTTrackKeyframeInfo)
    }

    open fun getKeyframes(): Array<MTITrack.MTBaseKeyframeInfo>? {
        val track = getTrack<MTITrack>() ?: return null
        return track.getKeyframes()
    }

    open fun getKeyframeByTime(timeMS: Long): MTITrack.MTBaseKeyframeInfo? {
        val track = getTrack<MTITrack>() ?: return null
        return track.getKeyframeByTime(timeMS)
    }

    /**
     * 依据SDK Track 里面的数据刷新 effect 的各类参数
     */
    open fun refreshModels(track: MTITrack) {
        // The base version passes no clip; the matte and PIP versions supply their own context.
        getEffectModel<MTBaseEffectModel<I>>()?.refreshModelsForKeyFrames(null, track)
    }

    /**
     * 是否支持关键帧操作
     */
    open fun isTypeSupported(): Boolean {
        val effect = this.effect ?: return false
        return typeNames.value.contains(effect.effectType.name)
    }

    /**
     * The order matters: set the enable flag, clear every track keyframe, re-add the model's
     * keyframes, then refresh the model from the track. Clearing first means a repeated sync adds
     * no duplicates, and when the model disables keyframes the track ends up empty.
     */
    open fun syncKeyframes() {
        val model = getEffectModel<MTBaseEffectModel<I>>() ?: return
        val keyframes = model.getKeyFrame()
        val track = getTrack<MTITrack>() ?: return
        track.setEnableKeyframe(model.getEnableKeyframe())
        val track2 = getTrack<MTITrack>()
        track2?.removeAllKeyframes()
        if (model.getEnableKeyframe() && keyframes != null && !keyframes.isEmpty()) {
            for ((_, value) in keyframes) {
                val info = value as MTITrack.MTBaseKeyframeInfo
                // Depending on the subclass, this returns the same object, a new scaled copy, or
                // null.
                val info1 = adjustKeyframe(info)
                convertKeyframeTime(info1)

                val time = info.time

                if (info1 != null) {
                    addKeyframe(info1)
                } else {
                    // 无法转换时，按时间补充关键帧
                    val oldKeyframes = getKeyframes()
                    // With an empty track, a keyframe is created from the current model state at
                    // that time. Otherwise the track's existing keyframe at that time is re-added;
                    // if none is found, addKeyframe logs the null and returns false.
                    if (oldKeyframes.isNullOrEmpty()) {
                        addKeyframeAtTime(time)
                    } else {
                        addKeyframe(getKeyframeByTime(time))
                    }

                }
            }
        }
        // The track is fetched again, and the refresh is skipped if readiness has been lost.
        val track3 = getTrack<MTITrack>()
        if (track3 != null) {
            refreshModels(track3)
        }
    }

    /**
     * The effect's track has been placed: only that track gets the model's keyframes again.
     */
    open fun attachTrack(track: MTITrack?) {
        // Identity comparison: only the exact track object held by the effect triggers a sync.
        if (track != null && track === getTrack<MTITrack>()) {
            syncKeyframes()
        }
    }

    /**
     * 转换为传给 SDK 的关键帧数据，默认原样返回
     */
    open fun adjustKeyframe(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        return info
    }

    /**
     * Applies only when mBindType is 5 and the binding resolves. The time is shifted by the bound
     * clip's start and bounded by 0 and the clip length; for example, a clip starting at 2000
     * makes time 3500 become 1500 before the bounds are applied.
     */
    open fun convertKeyframeTime(info: MTITrack.MTBaseKeyframeInfo?) {
        val effect = this.effect!!
        if (effect.attrsConfig.mBindType == 5 && resolveSpecialId()) {
            if (info == null) return
            val clip = getSpecialClip() ?: return

            info.time = TrackUtils.clampLong(
                info.time - clip.getStartTime(),
                0L,
                clip.getEndTime() - clip.getStartTime()
            )
        }
    }

    /**
     * Once this holds a value whose a is not -1, resolveSpecialId returns true at once without
     * searching again.
     */
    var specialId: MTMediaSpecialIdConstants.a_2? = null
    /**
     * Searches only when the effect binds a single target. It first looks for a clip wrap with
     * that id in clipList, then for a PIP effect whose specialId matches. The cache changes only
     * on success; a failed search leaves specialId as it was.
     */
    fun resolveSpecialId(): Boolean {
        if (!isReady()) return false

        val specialId = specialId
        val editor = getEffectOwner() ?: return false
        if (specialId != null && specialId.a != -1) return true

        var match: MTMediaSpecialIdConstants.a_2? = null
        editor.placementResolver?.run {

            val effect = this@KeyframeEditor.effect!!
            if (TrackUtils.isBindableSingle(effect.attrsConfig.mBindMultiTargetSpecialIds)) {
                val targetSpecialId: String = effect.attrsConfig.mBindMultiTargetSpecialIds[0]
                val clipWrap: MTClipWrap? = MediaClipHelper.findClipWrapBySpecialId(targetSpecialId, clipList)
                if (clipWrap != null) {
                    match = MTMediaSpecialIdConstants.a_2().also {
                        it.a = 1 // Clip
                        it.b = clipWrap
                        it.c = null
                    }
                } else {
                    // 查找绑定到该 specialId 的画中画特效
                    var galvoLor: BaseEffect<*, *>? = null
                    if (editor.timeline != null) {
                        // The first matching PIP effect wins; the scan runs only while the owner
                        // has a timeline.
                        for ((_, value) in editor.effects.map) {
                            val candidate = value as BaseEffect<*, *>
                            if (candidate.effectType == MTMediaEffectType.PIP && targetSpecialId == candidate.specialId) {
                                galvoLor = candidate
                                break
                            }
                        }
                    }
                    val pipTag = galvoLor as GalvoLor?
                    if (pipTag != null) {
                        match = MTMediaSpecialIdConstants.a_2().also {
                            it.a = 2 // GalvoLorTag
                            it.b = null
                            it.c = pipTag
                        }
                    }
                }
            }
        }
        val found = match
        if (found != null && found.a != -1) {
            this.specialId = found
            return true
        }
        return false
    }

    /**
     * Returns null when nothing has been resolved; a of 1 reads the default clip from b, and a of
     * 2 reads getClip2 from c.
     */
    fun getSpecialClip(): MTSingleMediaClip? {
        return specialId?.run {
            when (a) {
                1 -> b.getDefClip()
                2 -> (c as GalvoLor).getClip2()
                else -> null
            }
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong model type fails only where the result is
     * used as that type.
     */
    fun <M : MTBaseEffectModel<I>> getEffectModel(): M? {
        if (!isReady()) return null
        val effect = this.effect ?: return null
        return effect.model as M?
    }

    fun <T : MTITrack> getTrack(): T? {
        if (!isReady()) return null
        val effect = this.effect ?: return null
        return effect.track as T?
    }

    fun getEffectOwner(): AldaTroImpl? {
        if (!isReady()) return null
        val owner = effect?.run { this.getAldaTro() }
        return owner
    }

    /**
     * Both the type check and the effect's own validity must pass; every other accessor depends on
     * this.
     */
    fun isReady(): Boolean {
        val effect = this.effect ?: return false
        return this.isTypeSupported() && effect.isValid()
    }

    companion object {
        /**
         * A single lazily created set shared by all editors, filled by each instance's init block.
         */
        val typeNames = lazy {
            hashSetOf<String>()
        }
    }
}
