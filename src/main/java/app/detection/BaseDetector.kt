/*
 * Tracks a set of detection ranges for one detection mode, posts a service job for each, and polls
 * their progress for the media-kit holder. On the main thread, postDetectJob turns a range into a
 * DetectionJob, hands it to the subclass's postJob, records the range and restarts a
 * DetectionPollTask guarded by lock. Each tick, onPollTick asks getProgress for every range,
 * updates lastProgress and completedRanges, and when something moved enough posts a pooled
 * DetectionCallback through DetectionNotifier. The callback reports mean progress and, once every
 * range is complete, starts detection parsing on their tracks. initDetector must run first, and
 * handler must be non-null, or isUnavailable stays true.
 */
package app.detection

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Pools
import effect.EffectSignHelper
import app.analytics.Logger2
import app.media.FloatUtils
import app.media.TrackUtils
import app.aldatro.MTEditHelper
import app.aldatro.AldaTroImpl
import app.aldatro.MediaManager
import app.galvolor.BaseEffect
import app.galvolor.GalvoLor
import app.timer.PollingTask
import com.lormeren.video.mediakit.MediaKitHolder
import com.renvozo.library.mtmediakit.constants.MTMediaClipType
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType
import com.renvozo.library.mtmediakit.detection.DetectRangeType
import com.renvozo.library.mtmediakit.detection.MTARBindType
import com.renvozo.library.mtmediakit.utils.ObjectUtils
import com.renvozo.media.mtmvcore.MTDetectionService
import com.renvozo.media.mtmvcore.MTITrack
import com.renvozo.mvar.MTARDetectionParse
import com.nordadex.effectresource.PixAirVidEffectSign
import scope.DetectionNotifier
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subclasses supply the service calls (postJob, removeJob, getProgress) and the log name; tag is
 * taken from getDetectorName while the base constructor runs, so that override must not read
 * subclass fields initialized later.
 */
abstract class BaseDetector(manager: MediaManager, val detectMode: Int) {

    /**
     * Null until initDetector and again after cleanUp; while null, isUnavailable is true.
     */
    var detectionService: MTDetectionService? = null
    var tag: String = "MTBaseDetector"

    var mediaHelperCallback: MediaKitHolder? = null
    /**
     * Volatile because the poll thread reads it; writes go through setNotifyProgress under lock,
     * and ticks report nothing while it is false.
     */
    @JvmField
    @Volatile
    var notifyProgress = true
    @Volatile
    var enabled = false
    /**
     * Guards poller, notifyProgress and enabled, and is handed to each PollingTask as its sync
     * object.
     */
    val lock = Any()
    var poller: DetectionPollTask? = null
    /**
     * Minimum rise, in percentage points, between two reported values of one range: with 0.5, a
     * move from 0.410 to 0.414 (0.4 points) is not reported, 0.410 to 0.420 (1.0 point) is.
     */
    var progressThreshold: Float = 0.5f
    /**
     * Recycles DetectionCallback instances; each callback returns itself here at the end of run.
     */
    val callbackPool: Pools.SynchronizedPool<DetectionCallback> = ObjectUtils.b()
    var handler: Handler? = null
    var editorContext: MediaManager? = manager
    var trackEditor: AldaTroImpl? = manager.editor
    /**
     * Copy-on-write so the poll thread can iterate while the main thread adds or removes ranges.
     */
    var detectionRanges: CopyOnWriteArrayList<DetectionRange>? = null//所有的detectionRangesList
    /**
     * Last reported progress per range; a range with no entry is always reported on the next tick.
     */
    var lastProgress: HashMap<DetectionRange, Float>? = HashMap(0)
    /**
     * Completed set from the previous tick, compared to tell whether completion changed.
     */
    var lastDetected: ArrayList<DetectionRange>? = ArrayList(0)
    /**
     * Per-tick buffer, cleared at the start of every tick.
     */
    var completedRanges: ArrayList<DetectionRange>? = ArrayList(0)
    /**
     * Keyed by the clip's special id, first range per key wins; DetectionPollTask locks on this
     * map, so it must exist before polling starts.
     */
    var clipRangeMap: LinkedHashMap<String, DetectionRange>? = null//详细到clip级别的DetectionRangeList


    init {
        tag = getDetectorName()
    }

    /**
     * Returns null when the bound clip or PIP effect cannot be found, and throws for an unknown
     * range type. The PIP branch looks up the effect whose id is clipId.
     */
    open fun toDetectionJob(range: DetectionRange): DetectionJob? {
        val rangeType = range.rangeType
        if (rangeType == DetectRangeType.CLIP_OR_PIP) {
            val clipRange = range as ClipDetectionRange
            if (clipRange.bindType == MTARBindType.BIND_CLIP) {
                val clip = trackEditor!!.getClipById(clipRange.clipId)
                if (clip != null) {
                    // The trailing 0 selects the constructor that leaves jobKey null.
                    val job = DetectionJob(
                        clip.path, clip.type, clip.detectJobExtendId, 0
                    )
                    return job
                } else Logger2.debug(tag, "get path, clip is null")
            } else {
                // For PIP bindings clipId is used as the effect id; clip type and extend id come
                // from the effect's getClip2(), asserted non-null.
                val galvoLor = trackEditor!!.getEffectOfType(clipRange.clipId, MTMediaEffectType.PIP) as GalvoLor?
                if (galvoLor != null) {
                    val job = DetectionJob(
                        galvoLor.path, galvoLor.getClip2()!!.type, galvoLor.getClip2()!!.detectJobExtendId, 0
                    )
                    return job
                } else Logger2.debug(tag, "get path, pip effect is null")
            }
        } else if (rangeType == DetectRangeType.ONLY_RES) {
            val resRange = range as ResDetectionRange
            // Resource-only ranges yield a job with null path, type and extend id, and jobKey set
            // to an empty string.
            return DetectionJob(null, null, null)
        } else throw RuntimeException("unknown range type:$range")
        return null
    }

    abstract fun postJob(job: DetectionJob, extendId: String): Boolean

    abstract fun removeJob(job: DetectionJob): Boolean

    abstract fun getProgress(tRange: DetectionRange): Float
    /**
     * A null type tries both lookups in order: a track with that id first, then a PIP effect with
     * that id, whose track is returned only when the effect is valid; returns null when the
     * detector is unavailable.
     */
    fun findTrack(id: Long, type: MTARBindType?): MTITrack? {
        if (isUnavailable) return null
        if (type == null || type == MTARBindType.BIND_CLIP) {
            val t = trackEditor!!.getTrackById(id)
            if (t != null) return t
        }
        if (type == null || type == MTARBindType.BIND_PIP) {
            val galvoLor = trackEditor!!.getEffectOfType(
                id,
                MTMediaEffectType.PIP
            ) as GalvoLor?
            if (galvoLor != null && galvoLor.isValid()) return galvoLor.track
        }
        return null
    }

    /**
     * Each bind type maps to exactly one lookup; a null bind type gives null rather than trying
     * both.
     */
    fun findTrackByRange(range: ClipDetectionRange): MTITrack? {
        if (range.bindType == MTARBindType.BIND_CLIP) return findTrack(
            range.clipId,
            MTARBindType.BIND_CLIP
        )
        else if (range.bindType == MTARBindType.BIND_PIP) return findTrack(range.clipId, MTARBindType.BIND_PIP)
        return null
    }

    /**
     * Fresh empty range list and clip map replace earlier ones, whose jobs are not removed from
     * the service; lastProgress, lastDetected and completedRanges are not recreated here.
     */
    open fun initDetector(manager: MediaManager) {
        detectionRanges = CopyOnWriteArrayList<DetectionRange>()
        clipRangeMap = LinkedHashMap(0)
        editorContext = manager
        trackEditor = manager.editor
        detectionService = manager.mvCoreApplication.detectionService
        Logger2.debug(tag, "async detector init finish")
    }

    /**
     * postDetectJob, removeDetectionJob, findTrack, getProgress and the callback all bail out when
     * this is true.
     */
    val isUnavailable: Boolean
        get() = (detectionService == null || detectionService!!.isNativeRelease || handler == null || trackEditor == null)

    open fun cleanUp() {
        // Polling stops first so no tick reads the collections while they are cleared and nulled.
        stopPolling()
        if (detectionRanges != null) {
            detectionRanges!!.clear()
        }
        Logger2.info(tag, "cleanUp")
        if (lastProgress != null) {
            lastProgress!!.clear()
            lastProgress = null
        }
        if (lastDetected != null) {
            lastDetected!!.clear()
            lastDetected = null
        }
        if (detectionRanges != null) {
            detectionRanges!!.clear()
            detectionRanges = null
        }
        if (completedRanges != null) {
            completedRanges!!.clear()
            completedRanges = null
        }
        if (mediaHelperCallback != null) {
            mediaHelperCallback = null
        }
        if (detectionService != null) {
            detectionService = null
        }
        if (trackEditor != null) {
            trackEditor = null
        }
        if (editorContext != null) {
            editorContext = null
        }
    }

    /**
     * Dropping the handler makes isUnavailable true, so later posts return 1 and callbacks report
     * nothing.
     */
    fun shutDown() {
        if (handler != null) {
            handler = null
        }
        Logger2.info(tag, "onShutDown, ")
    }

    /**
     * Each poll runs one onPollTick while holding clipRangeMap's monitor; the task passes itself
     * so a poller replaced by a newer one is ignored.
     */
    inner class DetectionPollTask(syncLock: Any) : PollingTask(syncLock) {
        override fun poll() {
            synchronized(clipRangeMap!!) {
                onPollTick(this@BaseDetector, this)
                return
            }
        }
    }

    /**
     * Holds one tick's results, filled by onPollTick and run by DetectionNotifier; run hands the
     * instance back to callbackPool whether or not it reported anything.
     */
    inner class DetectionCallback : Runnable {
        var rangesChanged = false
        val changedRanges = HashMap<DetectionRange, Float>(0)
        var completedChanged = false
        val completedList = ArrayList<DetectionRange>(0)
        var allCompleted = false

        override fun run() {
            if ((mediaHelperCallback != null) && !isUnavailable) {
                if (rangesChanged) {
                    val ranges = changedRanges
                    if (ranges != null) {
                        val holder = mediaHelperCallback!!
                        // Reported progress is the plain mean of the per-range values, e.g. 0.2
                        // and 0.6 give 0.4; an empty map reports 0.
                        var aggProgress = 0f
                        val len = ranges.size
                        if (len > 0) {
                            for (value in ranges.values) {
                                aggProgress += value
                            }
                            aggProgress /= len
                        }
                        val listener = holder.owner.progressListener
                        listener?.onProgress(aggProgress)
                    }
                }
                if (completedChanged && completedList != null) {
                    // Parsing starts only when every range is complete, not on partial completion.
                    if (allCompleted) {
                        val holder = mediaHelperCallback!!
                        val sign = EffectSignHelper.getSignValue(PixAirVidEffectSign.kBeautyBody)
                        val effect = holder.owner.module
                        if (effect != null) {
                            // Each completed clip range's id is resolved: first as a track, then as
                            // an effect with a valid track. Ids resolving to neither are logged and
                            // left out of the parse list.
                            val pts = completedList.filterIsInstance<ClipDetectionRange>().map { it.clipId }.toLongArray()
                            if (effect.isInvalid()) Logger2.error(
                                "MTAREffectEditor", "cannot beginParseDetection is Destroy"
                            )
                            else {
                                // The parse object is created once per effect and reused for later
                                // completions.
                                if (effect.detectionParse == null) effect.detectionParse =
                                    MTARDetectionParse.create(effect.module, sign)
                                val aldaTro = effect.engineRef.get() as AldaTroImpl
                                val list = ArrayList<MTITrack?>(0)
                                for (pt in pts) {
                                    var track: MTITrack? = aldaTro.getTrackById(pt)
                                    if (track == null) {
                                        val baseEffect = aldaTro.getEffect(pt) as BaseEffect<*, *>?
                                        if (baseEffect != null) if (TrackUtils.isTrackValid(baseEffect.track)) track =
                                            baseEffect.track
                                        else Logger2.error(
                                            "MTAREffectEditor",
                                            "find not valid effect " + TrackUtils.describeTrack(baseEffect.track)
                                        )
                                    }
                                    if (track != null) list.add(track)
                                    else Logger2.error("MTAREffectEditor", "cannot find track:$pt")
                                }
                                // Tracks go in completedList order; if none resolve, an empty
                                // array is passed.
                                effect.detectionParse!!.beginParseDetection(list.toTypedArray())
                            }
                        }
                    }
                }
            }
            callbackPool.release(this)
        }
    }

    /**
     * Describes one service job; the three-argument form sets jobKey to an empty string, the
     * four-argument form to null, and the variant value is not stored.
     */
    open class DetectionJob {
        val clipType: MTMediaClipType?
        val path: String?
        val jobKey: String?
        val extendId: String?

        constructor(path: String?, clipType: MTMediaClipType?, extendId: String?) {
            this.path = path
            this.clipType = clipType
            this.extendId = extendId
            this.jobKey = ""
        }

        constructor(path: String?, clipType: MTMediaClipType?, extendId: String?, variant: Int) {
            this.path = path
            this.jobKey = null
            this.clipType = clipType
            this.extendId = extendId
        }
    }

    /** Posts a clip's job; the name the media-kit helper's callers use for [postDetectJob]. */
    fun addJob(range: ClipDetectionRange): Int = postDetectJob(range)

    /**
     * Returns 2 when the service accepted the job and 1 otherwise (detector unavailable, no job
     * for the range, or post rejected); throws when called off the main thread.
     */
    open fun postDetectJob(range: ClipDetectionRange): Int {
        if (Looper.myLooper() != Looper.getMainLooper()) throw RuntimeException("only allow main thread")
        if (!isUnavailable) {
            val job = toDetectionJob(range)
            if (job != null) {
                val path = job.path
                val clipType = job.clipType
                // A null or empty extend id is passed to postJob as an empty string.
                val extendId =
                    if (!TextUtils.isEmpty(job.extendId)) job.extendId!! else ""
                val posted = postJob(job, extendId)
                Logger2.debug(tag, "post detect job $posted,$path,$clipType,$extendId")
                if (posted) {
                    // Reposting an equal range (same clipId and bindType) keeps a single list
                    // entry.
                    if (!detectionRanges!!.contains(range)) {
                        detectionRanges!!.add(range)
                    }
                    if (range.rangeType == DetectRangeType.CLIP_OR_PIP) {
                        var pts: String?
                        if (range.bindType == MTARBindType.BIND_CLIP) {
                            // For clip bindings the map key is the clip's special id; if the
                            // editor is gone or the clip is not found the key stays empty and
                            // nothing is stored.
                            val editHelper = trackEditor!!.editorHelper
                            pts = ""
                            val editorRef = editHelper.editorRef
                            if (editorRef != null && editorRef.get() != null) {
                                val wrap = MTEditHelper.findClipWrapById(range.clipId, editHelper.getEditor().clips)
                                if (wrap != null) {
                                    pts = wrap.defClip.specialId
                                }
                            } else {
                                Logger2.error("MTEditHelper", "cannot findMediaSpecialIdByMediaClipId, editor is null")
                            }
                        } else {
                            // For PIP bindings the key is the special id of the PIP effect looked
                            // up with id 0; a missing effect leaves the key null, so nothing is
                            // stored.
                            val galvoLor =
                                trackEditor!!.getEffectOfType(0, MTMediaEffectType.PIP) as GalvoLor?
                            if (galvoLor != null) pts = galvoLor.specialId
                            else {
                                pts = null
                                Logger2.debug(tag, "get first pts fail, pip effect is null")
                            }
                        }
                        if (!TextUtils.isEmpty(pts)) {
                            if (!clipRangeMap!!.containsKey(pts)) {
                                clipRangeMap!![pts!!] = range
                            }
                            Logger2.debug(
                                tag,
                                "putDetectionRange, " + range.toString() + "," + pts + "|" + detectionRanges!!.size
                            )
                        }
                    } else {
                        Logger2.debug(tag, "putDetectionRange, " + range.toString() + "|" + detectionRanges!!.size)
                    }
                    // stopPolling turns notifyProgress off, so it must be switched back on
                    // afterwards; the new task picks up the current handler and includes the new
                    // range.
                    synchronized(lock) {
                        stopPolling()
                        setNotifyProgress(true)
                        poller = DetectionPollTask(lock)
                        synchronized(lock) { poller!!.handler = handler }
                        poller!!.start()
                        Logger2.debug(
                            tag,
                            "postTimer"
                        )
                    }
                    Logger2.debug(tag, "detect post job")
                    return 2
                }
            }
        }
        return 1
    }

    fun removeAllJobs() {
        // The thread check throws only when Logger2.isDebug is set; otherwise it proceeds.
        if (detectionRanges != null && !detectionRanges!!.isEmpty()) {
            if ((Looper.myLooper() != Looper.getMainLooper())) {
                if ((Logger2.isDebug)) throw RuntimeException("only allow main thread")
            }
            // removeDetectionJob also removes each range from this list, which works because the
            // copy-on-write iterator walks a snapshot.
            for (range in detectionRanges!!) {
                synchronized(lock) { removeDetectionJob(range) }
            }
            detectionRanges!!.clear()
            Logger2.info(
                tag,
                "removeAllDetectionJobs"
            )
        }
    }

    fun removeDetectionJob(range: DetectionRange): Boolean {
        if (!isUnavailable) {
            // Local bookkeeping goes before the service call, so the range stops being polled even
            // if removeJob returns false.
            removeDetectionRange(range)
            val job = toDetectionJob(range)
            if ((job != null)) {
                val extendId = job.extendId
                val path = job.path
                val removed = removeJob(job)
                val str = "removeDetectionJob, " + path + "," + extendId
                Logger2.info(
                    tag,
                    str
                )
                if (!removed) Logger2.error(tag, "remove fail,$path,$extendId")
                return removed
            }
        }
        return false
    }

    /**
     * Removes every clipRangeMap key pointing to this range; clearing lastDetected makes the next
     * tick with any completed range report completion again, since an empty list differs from a
     * non-empty one.
     */
    fun removeDetectionRange(range: DetectionRange) {
        detectionRanges!!.remove(range)
        if (range.rangeType == DetectRangeType.CLIP_OR_PIP) {
            val clipRange = range as ClipDetectionRange
            if (clipRangeMap!!.containsValue(clipRange)) {
                val iterator: MutableIterator<Map.Entry<String, DetectionRange>> =
                    clipRangeMap!!.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.value == clipRange) iterator.remove()
                }
            }
        }
        lastProgress!!.remove(range)
        lastDetected!!.clear()
        val str = "removeDetectionRange, " + range.toString()
        Logger2.debug(tag, str)
    }

    abstract fun getDetectorName(): String
    fun setNotifyProgress(notify: Boolean) {
        synchronized((lock)) {
            notifyProgress = notify
            Logger2.debug(tag, "setNotifyProgress," + notify)
        }
    }

    fun enablePolling() {
        synchronized((lock)) { enabled = true }
    }

    /**
     * Also turns notifyProgress off, so any tick starting after this reports nothing.
     */
    fun stopPolling() {
        synchronized(
            lock
        ) {
            setNotifyProgress(
                false
            )
            if (poller != null) {
                poller!!.stop()
                poller = null
                Logger2.debug(
                    tag,
                    "stopPolling"
                )
            }
        }
    }

    fun disablePolling() {
        synchronized((lock)) { enabled = false }
    }

    companion object {
        /**
         * Acts only for the current poller, and only while enabled, notifying and attached to a
         * holder.
         */
        fun onPollTick(detector: BaseDetector, task: DetectionPollTask) {
            val current = detector.poller
            if ((current != null && current === task) && detector.enabled && detector.notifyProgress && (detector.mediaHelperCallback != null)) {
                val ranges = detector.detectionRanges
                if ((ranges != null && (!ranges.isEmpty())) && !detector.isUnavailable) {
                    var changed = false
                    var completed = false
                    var all = false
                    val i = ranges.size
                    val completedRanges = detector.completedRanges
                    val lastProgress = detector.lastProgress!!
                    val lastDetected = detector.lastDetected
                    completedRanges!!.clear()
                    for (range in ranges) {
                        val progress = detector.getProgress(range)
                        // A value at or near 1.0 marks the range complete and drops its last
                        // value, so the post check below always passes for it; a complete range is
                        // therefore reported on every tick it stays complete.
                        if (progress >= 0) {
                            if ((FloatUtils.floatsApproxEqual(progress, 1.0f))) {
                                completedRanges.add(range)
                                lastProgress.remove(range)
                            }
                        } else if (progress == -1f) {
                            //ERROR
                            detector.removeDetectionRange(range)
                            continue
                        }
                        var post: Boolean
                        val last = lastProgress[range]
                        if (last != null) {
                            // Difference in percentage points: last 0.30, now 0.31 gives 1.0,
                            // above the default 0.5, so it is stored and reported; a drop in
                            // progress never passes.
                            var percent: Float = (progress * 100 - last * 100)
                            post = (percent > detector.progressThreshold)
                        } else post = true
                        if (post) {
                            lastProgress[range] = progress
                            changed = true
                        }
                    }
                    if (!completedRanges.isEmpty()) {
                        // When every range is complete, polling stops after this tick, but this
                        // tick's callback is still sent.
                        all = (completedRanges.size == ranges.size)
                        if ((all)) detector.stopPolling()
                        // Completion is reported when the set differs from the previous tick's
                        // (order-sensitive list equality) or when all are done.
                        completed = all || (lastDetected != completedRanges)
                        lastDetected!!.clear()
                        lastDetected.addAll(completedRanges)
                    }
                    if (changed || completed) {
                        // A pooled instance keeps the previous tick's data, hence the full reset
                        // below.
                        val callback =
                            (detector.callbackPool.acquire()
                                ?: detector.DetectionCallback())
                        callback.rangesChanged = false
                        callback.changedRanges.clear()
                        callback.completedChanged = false
                        callback.completedList.clear()
                        callback.allCompleted = false
                        if (changed) {
                            callback.rangesChanged = changed
                            // The whole lastProgress map is copied, so the mean covers every range
                            // with a stored value, not only those that moved this tick.
                            callback.changedRanges.putAll(lastProgress)
                        }
                        if (completed) {
                            callback.completedChanged = true
                            callback.completedList.addAll(completedRanges)
                            callback.allCompleted = all
                        }
                        DetectionNotifier.post(callback)
                    }
                }
            }
        }
    }
}
