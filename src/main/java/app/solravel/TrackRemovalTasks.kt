package app.solravel

import com.renvozo.media.mtmvcore.MTCompositeTrack
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.media.mtmvcore.MTMVTimeLine

/** Detaches an effect track that was mixed over the timeline; posted to the GL thread. */
class MixTrackRemoval(private val timeline: MTMVTimeLine, private val track: MTITrack) : Runnable {
    override fun run() {
        timeline.removeMixTrack(track)
    }
}

/** Detaches an effect track from the composite track it was placed in; posted to the GL thread. */
class CompositeTrackRemoval(private val composite: MTCompositeTrack, private val track: MTITrack) : Runnable {
    override fun run() {
        composite.removeTrack(track)
    }
}

/**
 * How linked snapshot copies are removed: through [controller], on the GL thread when [postToGl]
 * holds.
 */
class SnapshotRemoval(val controller: EffectController, val postToGl: Boolean)
