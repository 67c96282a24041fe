/*
 * After a successful login it calls the LoadingCallback's onShow, but only once the activity is
 * resumed. If the activity is destroyed first, its lifecycleScope is cancelled and onShow never
 * runs.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.account2.AccountUtils
import com.renvozo.library.mtsubxml.ui.LoadingCallback
import kotlinx.coroutines.launch

internal class HandleButtonClickLoginCallback(
    private val activity: FragmentActivity,
    private val callback: LoadingCallback
) : AccountUtils.LoginCallback() {

    override fun onSuccess() {
        activity.lifecycleScope.launch {
            activity.lifecycle.withResumed {
                callback.onShow()
            }
        }

    }
}
