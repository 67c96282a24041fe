package com.lormeren.video.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lormeren.video.R
import com.renvozo.library.application.BaseApplication

/** Connectivity checks and the toasts shown when a request cannot reach the server. */
object NetworkUtil {

    /** Whether the active network can reach the internet. */
    @JvmStatic
    fun isNetworkEnable(context: Context?): Boolean {
        val manager = (context ?: BaseApplication.getApplication())
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    @JvmOverloads
    fun showNetworkErrorToast(context: Context? = null) {
        val ctx = context ?: BaseApplication.getApplication() ?: return
        XToast.show(ctx.getString(R.string.network_error_toast))
    }

    @JvmStatic
    @JvmOverloads
    fun showServerErrorToast(context: Context? = null) {
        val ctx = context ?: BaseApplication.getApplication() ?: return
        XToast.show(ctx.getString(R.string.server_is_busy_please_try_again_later))
    }
}
