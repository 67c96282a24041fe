/*
 * Turns EventParam objects into stored EventInfo records on the job scheduler thread. track always
 * posts a TrackEventTask. trackSyncIfSameThread runs the task inline when already on the scheduler
 * thread, so the event is stored before the call returns, and posts it otherwise. Each task
 * filters debug events through cloud control, copies the valid parameters into a
 * TEventInfoBuilderWrapper, builds the record with global params and inserts it through
 * EventStoreManager.
 */
package com.renvozo.library.analytics.sdk.collection

import android.os.SystemClock
import android.text.TextUtils
import com.renvozo.library.analytics.base.observer.EventAddedObserver
import com.renvozo.library.analytics.base.observer.ObserverAtom
import com.renvozo.library.analytics.base.observer.ObserverOwner
import com.renvozo.library.analytics.base.observer.ObserverSubject
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.db.EventStoreManager
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.utils.TeemoLog

class EventCollector : TeemoEventTracker, ObserverOwner<EventAddedObserver> {
    override fun track(params: EventParam) {
        JobEngine.scheduler().post(TrackEventTask(params))
    }

    override fun trackSyncIfSameThread(params: EventParam) {
        // -1 means no explicit time, so the task's atom is built without one.
        trackSyncIfSameThread(params, -1L)
    }

    override fun trackSyncIfSameThread(params: EventParam, time: Long) {
        if (Thread.currentThread() === JobEngine.scheduler().getSchedulerThread()) {
            TrackEventTask(params, time).run()
        } else {
            JobEngine.scheduler().post(TrackEventTask(params, time))
        }
    }

    @Deprecated("")
    override fun inject(subject: ObserverSubject<EventAddedObserver>) {
    }

    inner class TrackEventTask(
        param: EventParam,
        time: Long = -1L
    ) : Runnable {
        /**
         * A time of zero or below uses the one-argument atom; a positive time is stored together
         * with the elapsedRealtime read when the task is created.
         */
        private val atom: ObserverAtom<EventParam> = if (time <= 0L) ObserverAtom<EventParam>(param) else ObserverAtom<EventParam>(
            param,
            time, SystemClock.elapsedRealtime()
        )


        override fun run() {
            val context = TeemoContext.instance()
            // Events of type 2 are dropped unless cloud control allows debug tracking for that
            // event name.
            if (atom.mParam.mType == 2 && !context.getCloudControlCenter()
                    .isAllowDebug(atom.mParam.mName)
            ) {
                TeemoLog.i(
                    TAG_EVENT_COLLECTOR,
                    "Disallow track debug event:%s",
                    atom.mParam.mName
                )
                return
            }

            val builder = TEventInfoBuilderWrapper().setEventId(atom.mParam.mName)
                .setTime(atom.mTime)
                .setEventType(atom.mParam.mType)
                .setEventSource(atom.mParam.mSource)
                .setDuration(atom.mParam.mDuration)

            val params = atom.mParam.mParams
            val paramKeys = HashSet<String>(8)
            var param: EventParam.Param?
            if (params != null && params.size > 0) {
                for (i in params.indices) {
                    param = params[i]
                    // Null entries and entries with an empty key or value are skipped and never
                    // reach the builder.
                    if (param != null && !TextUtils.isEmpty(param.mKey) && !TextUtils.isEmpty(
                            param.mValue
                        )
                    ) {
                        paramKeys.add(param.mKey!!)
                        builder.addParams(param.mKey, param.mValue)
                    }
                }
            }

            try {
                val eventInfo = builder.build()
                // The last argument is 103 for forced events and 0 otherwise.
                val ret = EventStoreManager.insert(
                    context.getContext(),
                    eventInfo,
                    false,
                    if (atom.mParam.isForce()) 103 else 0
                )
                TeemoLog.d(
                    TAG_EVENT_COLLECTOR,
                    "event added: %s, ret=%d",
                    eventInfo.toString(),
                    ret
                )
            } catch (e: Exception) {
                // An exception while building or inserting is logged, and the event is dropped
                // with no retry.
                TeemoLog.e(TAG_EVENT_COLLECTOR, "", e)
                return
            }
        }
    }

    companion object {
        private const val TAG_EVENT_COLLECTOR = "EventCollector"
    }
}
