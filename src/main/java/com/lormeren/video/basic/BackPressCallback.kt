/*
 * Wraps a lambda as an OnBackPressedCallback that runs it on each delivered back press.
 */
package com.lormeren.video.basic

import androidx.activity.OnBackPressedCallback

class BackPressCallback(enable: Boolean, val onBackPressed: () -> Unit) : OnBackPressedCallback(enable) {

    override fun handleOnBackPressed() {
        onBackPressed()
    }

}
