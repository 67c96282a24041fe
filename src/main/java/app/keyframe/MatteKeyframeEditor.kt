/*
 * Keyframe editing for matte effects, whose keyframe info carries feather, path size, circularity,
 * scale, position, rotation and text spacing. adjustKeyframe multiplies posX and posY by the bound
 * clip's show width and height, and addKeyframeAtTime first divides the model's center by those
 * same sizes. Both steps, and refreshModels, do nothing useful unless resolveSpecialId finds the
 * bound clip.
 */
package app.keyframe

import app.analytics.Logger2
import com.renvozo.library.mtmediakit.model.timeline.MTTrackMatteModel
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTTrkMatteEffectTrack

class MatteKeyframeEditor(tag: String) : KeyframeEditor<MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo>(tag) {
    /**
     * Accepts only matte keyframe info; any other subtype fails on the cast.
     */
    override fun addKeyframe(info: MTITrack.MTBaseKeyframeInfo?): Boolean {
        val track = getTrack<MTTrkMatteEffectTrack>() ?: return false
        if (info == null) {
            Logger2.e(tag, "addKeyframeWithInfoNative fail info is null")
            return false
        }
        return track.addKeyframeWithInfo(info as MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)
    }

    override fun addKeyframeAtTime(timeMS: Long): Boolean {
        // Snapshots the current model state into a new keyframe at the given time.
        val model = getEffectModel<MTTrackMatteModel>() ?: return false

        val info = MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo().apply {
            time = timeMS
            mattePer = model.matteEclosionPercent
            pathWidth = model.width
            pathHeight = model.height
            circular = model.radioDegree

            // 文字类型蒙版
            if (model.maskType == 7) {
                lineSpacing = model.textBuilder.b.d
                textSpacing = model.textBuilder.b.e
            }

            scaleX = model.scaleX
            scaleY = model.scaleY

            // This return leaves addKeyframeAtTime itself, so nothing is added when the binding or
            // its clip is missing.
            if (!resolveSpecialId()) return false
            val clip = getSpecialClip() ?: return false
            // For example, centerX 540 on a clip shown 1080 wide gives 0.5, and adjustKeyframe
            // scales it back to 540.
            posX = model.centerX / clip.getShowWidth()
            posY = model.centerY / clip.getShowHeight()
            rotation = model.rotateAngle
        }

        return this.addKeyframe(adjustKeyframe(info))
    }

    override fun getKeyframes(): Array<MTITrack.MTBaseKeyframeInfo>? {
        val track = getTrack<MTTrkMatteEffectTrack>() ?: return null
        return track.getKeyframes()
    }

    override fun getKeyframeByTime(timeMS: Long): MTITrack.MTBaseKeyframeInfo? {
        val track = getTrack<MTTrkMatteEffectTrack>() ?: return null
        return track.getKeyframeByTime(timeMS)
    }

    override fun refreshModels(track: MTITrack) {
        // The bound clip is required; without it the model is not refreshed.
        if (!resolveSpecialId()) return
        val clip = getSpecialClip() ?: return
        getEffectModel<MTTrackMatteModel>()?.refreshModelsForKeyFrames(clip, track)
    }

    /**
     * Throws for non-matte info and returns null as is. Otherwise it scales a fresh copy, so the
     * caller's object is left unchanged; if the binding or clip is unavailable, the original
     * unscaled info is returned.
     */
    override fun adjustKeyframe(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        if (info != null && info !is MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo) {
            throw RuntimeException("info is not valid $info")
        }

        val matteInfo = (info as? MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo)
        val newInfo = matteInfo?.let {
            MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo().apply {
                this.time = it.time
                this.mattePer = it.mattePer
                this.scaleX = it.scaleX
                this.scaleY = it.scaleY
                this.pathWidth = it.pathWidth
                this.pathHeight = it.pathHeight
                this.circular = it.circular
                this.rotation = it.rotation
                this.posX = it.posX
                this.posY = it.posY
                this.scaleX = it.scaleX
                this.scaleY = it.scaleY
                this.lineSpacing = it.lineSpacing
                this.textSpacing = it.textSpacing
                this.tag = it.tag
            }
        } ?: return info

        if (resolveSpecialId()) {
            val clip = getSpecialClip() ?: return info
            newInfo.posX *= clip.getShowWidth()
            newInfo.posY *= clip.getShowHeight()
            return newInfo
        }
        return info
    }
}
