/*
 * Keyframe editing for picture-in-picture effects. Positions reaching the track are multiplied by
 * the owner's mediaModel b and c, and times are made relative to the effect's own clip from
 * getClip2. syncKeyframes also copies the volume keyframe flag from a video clip. refreshModels
 * passes the owner's mediaModel and the placement pair to the model.
 */
package app.keyframe

import app.media.TrackUtils
import app.galvolor.GalvoLor
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel
import com.renvozo.media.mtmvcore.MTITrack

class PipKeyframeEditor(tag: String) : KeyframeEditor<MTITrack.MTTrackKeyframeInfo>(tag) {
    override fun refreshModels(track: MTITrack) {
        getEffectOwner()?.let {
            // The refresh is skipped when the owner reports no placement pair for this effect.
            val pair = it.getAddedLocationSize(this@PipKeyframeEditor.effect)
            if (pair != null) {
                getEffectModel<MTPipModel>()?.refreshModelsForKeyFrames(it.mediaModel, track, pair)
            }
        }
    }

    /**
     * Throws for other info subtypes. Null info, or info with time -1, comes back unchanged and
     * unscaled. Otherwise a copy gets posX multiplied by mediaModel.b and posY by mediaModel.c.
     */
    override fun adjustKeyframe(info: MTITrack.MTBaseKeyframeInfo?): MTITrack.MTBaseKeyframeInfo? {
        if (info != null && info !is MTITrack.MTTrackKeyframeInfo) {
            throw RuntimeException("info is not valid $info")
        }

        val newInfo = info?.takeIf { it.time != -1L && it is MTITrack.MTTrackKeyframeInfo }?.let { it as MTITrack.MTTrackKeyframeInfo }?.let { source ->
            MTITrack.MTTrackKeyframeInfo().apply {
                this.time = source.time
                this.posX = source.posX
                this.posY = source.posY
                this.scaleX = source.scaleX
                this.scaleY = source.scaleY
                this.scaleZ = source.scaleZ
                this.rotation = source.rotation
                this.volume = source.volume
                this.alpha = source.alpha
            }
        } ?: return info

        return newInfo.also {
            // These returns leave adjustKeyframe with null, which sends syncKeyframes into its
            // fallback path.
            val editor = getEffectOwner() ?: return null
            val model = editor.mediaModel ?: return null

            it.posX *= model.b.toFloat()
            it.posY *= model.c.toFloat()
        }
    }

    /**
     * Unlike the base version, this runs regardless of the bind type and always uses the effect's
     * own clip, so the effect must be a GalvoLor with a non-null clip.
     */
    override fun convertKeyframeTime(info: MTITrack.MTBaseKeyframeInfo?) {
        val effect = this.effect!! as GalvoLor
        val clip = effect.getClip2()!!

        info?.run {
            val relativeTime = time - clip.getStartTime()

            time = TrackUtils.clampLong(relativeTime, 0L, clip.getEndTime() - clip.getStartTime())
        }
    }

    override fun syncKeyframes() {
        super.syncKeyframes()

        getTrack<MTITrack>()?.let {
            // Only a video clip sets the volume keyframe flag; for other clips the track's flag is
            // left as it was.
            val clip = (effect!! as GalvoLor).getClip2()

            if (clip is MTVideoClip) {
                it.setEnableVolumeKeyframe(clip.getEnableVolumeKeyframe())
            }
        }
    }

    /**
     * Volume comes from the video clip's original music, and other clips use 1f. The center is
     * then scaled by adjustKeyframe, whose null result makes addKeyframe log the failure and
     * return false.
     */
    override fun addKeyframeAtTime(timeMS: Long): Boolean {
        val model = getEffectModel<MTPipModel>() ?: return false
        val clip = model.getClip()

        val info = MTITrack.MTTrackKeyframeInfo().apply {
            time = timeMS
            scaleX = clip.getScaleX()
            scaleY = clip.getScaleY()
            posX = clip.getCenterX()
            posY = clip.getCenterY()
            rotation = clip.getMVRotation().toFloat()
            volume = if (clip is MTVideoClip) clip.getOriMusics().getVolumn() else 1f
            alpha = model.getAlpha()
        }

        return this.addKeyframe(
            adjustKeyframe(info)
        )
    }
}
