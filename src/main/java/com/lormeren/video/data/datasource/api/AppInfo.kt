package com.lormeren.video.data.datasource.api

import appcontext.AppContextHolder
import com.lormeren.video.R

/**
 * Facts about this build that the API requests send.
 */
object AppInfo {
    /**
     * The distribution channel of this build.
     */
    fun getChannel(): String = AppContextHolder.context.getString(R.string.build_info_channel)
}
