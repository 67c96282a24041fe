package com.renvozo.library.analytics.core.provider

import android.content.ContentValues

/**
 * Stores the app's launch and exit events; each call returns the stored row id, or -1.
 */
interface EventSink {

    fun insertAppStart(
        isNormalLaunch: Boolean,
        isFirstStart: Boolean,
        time: Long,
        extras: String?,
        referrer: String?,
        launchSource: String?,
        values: ContentValues?
    ): Long

    fun insertAppEnd(forced: Boolean, time: Long, source: String?, values: ContentValues?): Long
}
