package com.renvozo.library.analytics.sdk.db

import android.content.Context
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.sdk.content.TeemoContext

/**
 * The SDK's private values kept across starts (such as the permanent global parameters), and the
 * device info attached to events.
 */
object TeemoPrivateInfoHelper {

    private const val PREFS = "teemo_private_info"

    private fun context(): Context? =
        TeemoContext.instance()?.context ?: EventContentProvider.gInstance?.context

    fun putPrivateInfo(key: String, value: String?) {
        context()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }

    fun getPrivateInfo(key: String): String? =
        context()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(key, null)

    fun getDeviceInfo(): String = EventDeviceInfoHelper.getCopyJSONObject().toString()
}
