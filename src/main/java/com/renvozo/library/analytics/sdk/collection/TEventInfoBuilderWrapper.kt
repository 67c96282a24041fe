/*
 * Wraps EventInfo.Builder with chained setters and records each parameter key that addParams
 * receives with a non-null value, so build can skip global parameters whose prefixed key the event
 * already carries.
 */
package com.renvozo.library.analytics.sdk.collection

import android.content.ContentValues
import android.text.TextUtils
import com.renvozo.library.analytics.base.entry.EventInfo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import analytics.events.GlobalParamsHolder
import util.StringUtils

class TEventInfoBuilderWrapper {
    private val builder = EventInfo.Builder()
    /**
     * Filled only by the addParams overloads; keys added directly through getBase are not
     * recorded, so build cannot see them.
     */
    private val paramKeys = HashSet<String>(8)

    fun getBase(): EventInfo.Builder {
        return builder
    }

    fun setEventId(eventId: String?): TEventInfoBuilderWrapper {
        builder.setEventId(eventId)
        return this
    }

    fun setTime(time: Long): TEventInfoBuilderWrapper {
        builder.setTime(time)
        return this
    }

    fun setEventType(eventType: Int): TEventInfoBuilderWrapper {
        builder.setEventType(eventType)
        return this
    }

    fun setEventSource(eventSource: Int): TEventInfoBuilderWrapper {
        builder.setEventSource(eventSource)
        return this
    }

    fun setUsingTime(time: Long): TEventInfoBuilderWrapper {
        builder.setUsingTime(time)
        return this
    }

    fun setUsingDuration(time: Long): TEventInfoBuilderWrapper {
        builder.setUsingDuration(time)
        return this
    }

    fun setDuration(duration: Long): TEventInfoBuilderWrapper {
        builder.setDuration(duration)
        return this
    }

    fun setParams(params: String?): TEventInfoBuilderWrapper {
        builder.setParams(params)
        return this
    }

    fun setDeviceInfo(deviceInfo: String?): TEventInfoBuilderWrapper {
        builder.setDeviceInfo(deviceInfo)
        return this
    }

    fun addParams(key: String?, value: String?): TEventInfoBuilderWrapper {
        // A null key or value is still passed to the builder but is not recorded in paramKeys.
        if (key != null && value != null) {
            paramKeys.add(key)
        }
        builder.addParams(key, value)
        return this
    }

    fun addParams(params: Array<EventParam.Param?>?): TEventInfoBuilderWrapper {
        if (params == null) {
            return this
        }
        for (i in params.indices) {
            val param = params[i]
            if (param != null && !TextUtils.isEmpty(param.mKey) && !TextUtils.isEmpty(param.mValue)) {
                addParams(param.mKey, param.mValue)
            }
        }
        return this
    }

    fun addParams(params: ContentValues?): TEventInfoBuilderWrapper {
        if (params == null || params.size() == 0) {
            return this
        }
        // Each value is turned into its toString form; null values, empty keys and empty strings
        // are skipped.
        for (entry in params.valueSet()) {
            val key = entry.key
            val value = entry.value
            val str = if (value == null) null else value.toString()
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(str)) {
                addParams(key, str)
            }
        }
        return this
    }

    fun build(): EventInfo {
        // The global map reference is read under the GlobalParamsHolder class lock; the loop below
        // then walks it after the lock is released.
        val map: Map<String, String>? = synchronized(GlobalParamsHolder::class.java) {
            GlobalParamsHolder.globalParams
        }
        // global params are added with an "@" prefix unless the event already has that key
        if (map != null && !map.isEmpty()) {
            for ((key, value) in map) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // Example: with a global param ch=x, the event gets @ch=x unless addParams
                    // already recorded the key @ch; global entries with an empty key or value are
                    // skipped.
                    if (paramKeys.contains(StringUtils.concat("@", key))) {
                        continue
                    }
                    builder.addParams(StringUtils.concat("@", key), value)
                }
            }
        }
        return builder.build()
    }
}
